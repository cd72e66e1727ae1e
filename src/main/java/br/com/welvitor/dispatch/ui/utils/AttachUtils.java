/*
 * Maps attachment records to local file paths, server download URIs and image-loader cache
 * entries, and builds new records from files. createAttach splits a name at its last dot into name
 * and extension, and the path and delete helpers rebuild <dir>/<attachId>.<extension> from those
 * fields. Display, cache-warming and cache-lookup methods key the image loader by a URI built from
 * the current host. A lookup therefore finds a file only after a display or saveAttachInCache call
 * for that same URI has loaded it. Synced attachments use a second URI that also carries the sync
 * id.
 */
package br.com.welvitor.dispatch.ui.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.Attach;
import br.com.welvitor.dispatch.model.occurrence.AttachListObject;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.occurrence.BogcmLoadDto;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.utils.FileUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AttachUtils {

    /**
     * Returned by getIndexByAttachId when no element matches.
     */
    private static final int INDEX_NOT_FOUND = -1;

    /**
     * Keys of the map built by getFileNameAndExtensionFromString.
     */
    private static final String FILE_NAME = "fileName";
    private static final String FILE_EXTENSION = "fileExtension";

    /**
     * Builds <pics dir>/<attachId>.<extension>, the same layout deleteAttachFile uses.
     */
    public static String getPathFromAttach(Attach attach) {
        return FileUtils.getExternalPicsDir(MWApplication.getAppContext())
                + "/"
                + attach.getAttachId()
                + "."
                + attach.getExtension();

    }

    /**
     * Linear scan that calls equals on each element's id against the argument; the first match
     * wins.
     */
    public static int getIndexByAttachId(List<Attach> attachList, String attachId) {
        for (int i = 0; i < attachList.size(); i++) {
            if (attachList.get(i).getAttachId().equals(attachId)) {
                return i;
            }
        }

        return INDEX_NOT_FOUND;
    }

    /**
     * When attachId is given, only its name and extension are used, and the id itself is reset so
     * the id comes from the file name instead. For example, file "1700.jpg" with attachId
     * "photo.png" gives id "1700", name "photo", extension "png". With a null attachId, file
     * "a.b.jpg" gives id "a.b", name "a.b", extension "jpg". Size is always the file's length.
     */
    public static Attach createAttach(File fileFromAttachId, String attachId) {
        Attach attach = new Attach();
        HashMap<String, String> nameAndExtension;
        if(attachId != null) {
            nameAndExtension = getFileNameAndExtensionFromString(attachId);
            attachId = null;
        } else {
            nameAndExtension = getFileNameAndExtensionFromString(fileFromAttachId.getName());
            attachId = nameAndExtension.get(FILE_NAME);
        }
        // Reached only from the non-null branch, because the map always holds a non-null name
        // (possibly empty).
        if(attachId == null){
            attachId = getFileNameAndExtensionFromFile(fileFromAttachId).get(FILE_NAME);
        }
        attach.setAttachId(attachId);
        attach.setName(nameAndExtension.get(FILE_NAME));
        attach.setSize(fileFromAttachId.length());
        attach.setExtension(nameAndExtension.get(FILE_EXTENSION));
        return attach;
    }

    /**
     * Splits on literal dots; every token but the last is rejoined with dots as the name, and the
     * last token is the extension. "a.b.jpg" gives "a.b" and "jpg". A string with no dot gives an
     * empty name and the whole string as the extension.
     */
    private static HashMap<String, String> getFileNameAndExtensionFromString(String attachId) {
        HashMap<String, String> map = new HashMap<>();
        String[] tokens = attachId.split("[.]");
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < tokens.length - 1; i++) {
            if (!name.toString().isEmpty()) {
                name.append(".");
            }
            name.append(tokens[i]);
        }
        String extension = tokens[tokens.length - 1];
        map.put(FILE_NAME, name.toString());
        map.put(FILE_EXTENSION, extension);
        return map;
    }

    private static HashMap<String, String> getFileNameAndExtensionFromFile(File fileFromAttachId) {
        return getFileNameAndExtensionFromString(fileFromAttachId.getName());
    }

    /**
     * Deletes every listed file when there is no sync info; otherwise it deletes only the files
     * whose attach id is reported as synced, so unsynced files stay on disk.
     */
    public static void deleteAttachListFiles(BogcmLoadDto bogcmLoadDto, AttachListObject attachListObject, Context context) {
        for (Attach attach : attachListObject.getAttachs()) {
            if(bogcmLoadDto.getSyncInfo() == null || bogcmLoadDto.getSyncInfo().isAttachIdSynced(attach.getAttachId())) {
                deleteAttachFile(attach, context);
            }
        }
    }

    private static void deleteAttachFile(Attach attach, Context context) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/"
                + attach.getAttachId()
                + "." + attach.getExtension();
        File attachFile = new File(path);
        // A failed delete is only logged and does not stop the loop over the remaining
        // attachments.
        if (!attachFile.delete()) {
            Logger.e("AttachUtils deleteAttachFile", "Unable to delete file. Path: "
                + path);
        }
    }

    public static void displayAttachWithImageLoader(Attach attach, ImageView imageView) {
        String downloadUri = getDownloadUriFromAttach(attach);

        ImageLoader imageLoader = MWApplication.getImageLoader();
        imageLoader.displayImage(downloadUri , imageView, MWApplication.getDisplayImageOptions(true));
    }

    public static void displaySyncedAttach(Long syncId, Attach attach, ImageView imageView) {
        String downloadUri = getDownloadUriForSyncedAttach(syncId, attach);

        ImageLoader imageLoader = MWApplication.getImageLoader();
        imageLoader.displayImage(downloadUri , imageView, MWApplication.getDisplayImageOptions(true));
    }

    /**
     * Looks up the disk cache by the same keeper URI used for display, so the result is null until
     * that image has been loaded. Because the URI includes the current host, a host change also
     * yields null.
     */
    public static String getCachedImageFilePath(String attachId){
        String downloadUri = getDownloadUriFromAttachId(attachId);

        File imageFile = DiskCacheUtils.findInCache(downloadUri, MWApplication.getImageLoader().getDiskCache());
        if (imageFile != null) {
            return imageFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getCachedSyncedImageFilePath(Long syncId, Attach attach) {
        String downloadUri = getDownloadUriForSyncedAttach(syncId, attach);

        File imageFile = DiskCacheUtils.findInCache(downloadUri, MWApplication.getImageLoader().getDiskCache());
        if (imageFile != null) {
            return imageFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Loads with no listener, so the only effect is that the image lands in the loader's caches as
     * the loader is configured.
     */
    public static void saveAttachInCache(Attach attach) {
        String downloadUri = getDownloadUriFromAttach(attach);

        ImageLoader imageLoader = MWApplication.getImageLoader();
        imageLoader.loadImage(downloadUri, null);
    }

    @NonNull
    private static String getDownloadUriFromAttach(Attach attach) {
        return getDownloadUriFromAttachId(attach.getAttachId());
    }

    @NonNull
    public static String getDownloadUriFromAttachId(String attachId) {
        return SentryConnectionRetrofit.getCurrentHostUrl() + "keeper/app/ged/attach/" + attachId;
    }

    /**
     * For example, sync id 42 gives <host>despacho/app/bogcm/sync/attach/42/<attachId>.
     */
    public static String getDownloadUriForSyncedAttach(Long syncId, Attach attach) {
        return SentryConnectionRetrofit.getCurrentHostUrl() + "despacho/app/bogcm/sync/attach/" + syncId + "/" + attach.getAttachId();
    }
}
