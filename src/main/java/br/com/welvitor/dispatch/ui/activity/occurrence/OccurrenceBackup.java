/*
 * Stores occurrence wrappers as JSON files in an internal folder and finds, lists and deletes
 * them. backup gives each wrapper a file named by the current time in milliseconds and rewrites it
 * in full on every call. The absolute path is then kept on the wrapper and is the key for
 * everything else. Each occurrence may have a sibling sync file with the suffix -sync that records
 * which attachments were synced, and deletion uses it to keep those files. Lookups scan the whole
 * folder and parse each file, so their cost grows with the number of backups.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.dispatch.model.occurrence.Apprehension;
import br.com.welvitor.dispatch.model.occurrence.Attach;
import br.com.welvitor.dispatch.model.occurrence.AttachListObject;
import br.com.welvitor.dispatch.model.occurrence.Individual;
import br.com.welvitor.dispatch.model.occurrence.OccurrenceWrapper;
import br.com.welvitor.dispatch.model.occurrence.OtherDocuments;
import br.com.welvitor.dispatch.model.occurrence.Vehicle;
import br.com.welvitor.dispatch.model.occurrence.enums.OccurrenceStatus;
import br.com.welvitor.dispatch.model.occurrence.sync.BogcmSyncInfo;
import br.com.welvitor.dispatch.model.user.LoggedUserModel;
import br.com.welvitor.dispatch.ui.activity.occurrence.list.BogcmLocalListItem;
import br.com.welvitor.dispatch.ui.utils.AttachUtils;
import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.utils.FileUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OccurrenceBackup {
    private static final String TAG = "OccurrenceBackup";
    /**
     * Folder name under the app files directory, also used as the prefix of new file paths.
     */
    private static final String OCCURRENCE_BACKUP_FOLDER = "occurrence";
    private static final String OCCURRENCE_BACKUP_FILE_EXTENSION = "json";
    /**
     * Inserted before the extension of a backup's name to form its sync file name; getAll skips
     * any file whose name contains it.
     */
    private static final String OCCURRENCE_SYNC_INFO_SUFFIX = "-sync";

    /**
     * Writes the wrapper as JSON, replacing the file's whole content. A wrapper without a path
     * gets a new file such as occurrence/1234.json when the clock reads 1234 ms, and that absolute
     * path is stored on the wrapper before writing. Any IOException is logged and swallowed, so
     * callers get no signal of failure.
     */
    public static void backup(@NonNull OccurrenceWrapper occurrenceWrapper) {
        try {
            File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("Unable to create occurrence backup folder");
            }

            File file;
            if (occurrenceWrapper.getFilePath() == null) {
                String filePath = OCCURRENCE_BACKUP_FOLDER + "/" + System.currentTimeMillis() + "." + OCCURRENCE_BACKUP_FILE_EXTENSION;
                file = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), filePath);
                // If a file with that time-stamp name already exists, it is reused and then
                // overwritten.
                if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("Unable to create file");
                }
                occurrenceWrapper.setFilePath(file.getAbsolutePath());
            } else {
                file = new File(occurrenceWrapper.getFilePath());
            }

            // Set before serializing, so the saved JSON carries the new time.
            occurrenceWrapper.setLastChange(System.currentTimeMillis());
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, false))) {
                writer.write(new Gson().toJson(occurrenceWrapper));
            }
        } catch (IOException e) {
            Logger.e(TAG, "Failed to backup occurrence", e);
        }
    }

    /*
    File sync info file: <occurrence_file_name>-sync.json
     */
    public static void saveSyncInfo(@NonNull OccurrenceWrapper occurrenceWrapper, @NonNull BogcmSyncInfo syncInfo) {
        // Requires the wrapper to already have a file path, since the sync file name is derived
        // from it. The sync file is fully overwritten, and a write error is only logged.
        if(syncInfo == null) return;

        File syncInfoFile = getSyncInfoFile(occurrenceWrapper);

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(syncInfoFile, false))) {
            writer.write(new Gson().toJson(syncInfo));
        } catch (IOException e) {
            Logger.e(TAG, "Failed to save sync info", e);
        }
    }

    /**
     * Returns the first non-overwritten backup of this user that matches either the dispatch id,
     * when one is given, or the occurrence id. Both rules are checked per file in listing order,
     * so an id match in an earlier file wins over a dispatch match in a later one, and
     * File.listFiles gives no set order. The path of the file read is set on the returned wrapper.
     */
    public static OccurrenceWrapper getBackup(String occurrenceId, Long dispatchId, long userId) {
        File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);

        if (folder.exists()) {
            File[] files = folder.listFiles();

            OccurrenceWrapper wrapper;
            if (files != null) {
                for (File file : files) {
                    wrapper = getOccurrenceFromFile(file);

                    if (wrapper != null &&
                            !wrapper.isOverwritten()) {
                        wrapper.setFilePath(file.getAbsolutePath());

                        if(dispatchId != null && backupValidByDispatchId(dispatchId, userId, wrapper)) {
                            return wrapper;
                        } else if (backupValidById(occurrenceId, userId, wrapper)) {
                            return wrapper;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first backup whose code equals the given one, with no user or overwritten check;
     * null or blank codes return null at once.
     */
    public static OccurrenceWrapper getByCode(String code) {
        if(code == null || code.trim().isEmpty()) return null;

        File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);

        if (folder.exists()) {
            File[] files = folder.listFiles();

            OccurrenceWrapper wrapper;
            if (files != null) {
                for (File file : files) {
                    wrapper = getOccurrenceFromFile(file);

                    if (wrapper != null && code.equals(wrapper.getCode())) {
                        return wrapper;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Both the number and the owner must match; a wrapper with a null id or a null user never
     * matches.
     */
    private static boolean backupValidById(String occurrenceId, long userId, OccurrenceWrapper wrapper) {
        boolean validById = wrapper.getId() != null && wrapper.getId().equals(occurrenceId);
        boolean validByUser = wrapper.getUserId() != null && wrapper.getUserId() == userId;
        return validById && validByUser;
    }

    /**
     * Matches on dispatch and owner only, ignoring the occurrence number.
     */
    private static boolean backupValidByDispatchId(long dispatchId, long userId, OccurrenceWrapper wrapper) {
        return wrapper.getDispatchId() != null && wrapper.getDispatchId().equals(dispatchId)
                && wrapper.getUserId() != null && wrapper.getUserId() == userId;
    }

    /**
     * Deletes every entry directly inside the backup folder, sync files included, and every entry
     * in the external pictures directory. Failures are logged per file and the loop continues.
     */
    public static void deleteAllBackups() {
        File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!f.delete()) {
                        Logger.e(TAG, "Failed to delete " + f.getAbsolutePath());
                    }
                }
            }
        }

        File picsFile = new File(FileUtils.getExternalPicsDir(MWApplication.getAppContext()).getAbsolutePath());
        if (picsFile.exists() && picsFile.isDirectory()) {
            File[] pictures = picsFile.listFiles();
            if(pictures != null) {
                for (File picture : pictures) {
                    if (!picture.delete()) {
                        Logger.e(TAG, "Unable to delete picture. Path: " + picture.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Deletes the attachment files of all individuals, apprehensions, vehicles and other
     * documents, plus the sketch and the report signature, except those the sync info marks as
     * synced. With no sync info, every collected path is deleted.
     */
    public static void deleteNonOriginalAttachs(OccurrenceWrapper wrapper) {
        List<String> filesToDelete = new ArrayList<>();
        for (Individual individual : wrapper.getData().getIndividualList()) {
            filesToDelete.addAll(getAttachPathsFromAttachListObject(wrapper, individual));
        }

        for (Apprehension apprehension : wrapper.getData().getApprehensionList()) {
            filesToDelete.addAll(getAttachPathsFromAttachListObject(wrapper, apprehension));
        }

        for (Vehicle vehicle : wrapper.getData().getVehicleList()) {
            filesToDelete.addAll(getAttachPathsFromAttachListObject(wrapper, vehicle));
        }

        for (OtherDocuments otherDoc : wrapper.getData().getOtherDocumentsList()) {
            filesToDelete.addAll(getAttachPathsFromAttachListObject(wrapper, otherDoc));
        }

        filesToDelete.addAll(getAttachPathsFromAttachListObject(wrapper, wrapper.getData().getCroqui()));

        // The signature is deleted whenever it is present; it is not checked against the sync
        // info.
        if (wrapper.getData().getGcmReportSignature() != null) {
            filesToDelete.add(AttachUtils.getPathFromAttach(wrapper.getData().getGcmReportSignature()));
        }

        for(String filePath : filesToDelete) {
            File file = new File(filePath);
            if (!file.delete()) {
                Logger.e(TAG, "Unable to delete attach. Path: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Removes the backup file, then its sync file, then the unsynced attachments. If the backup
     * file cannot be deleted, an IOException is thrown and caught, so neither the sync file nor
     * any attachment is touched.
     */
    public static void deleteBackup(@NonNull OccurrenceWrapper occurrenceWrapper) {
        try {
            File file = new File(occurrenceWrapper.getFilePath());

            if (file.exists() && !file.delete()) {
                throw new IOException("Unable to delete backup file");
            }

            Logger.d(TAG, "Deleted occurrence file: " + file.getAbsolutePath());

            // The sync file path is derived from the backup's name, so it is found even after the
            // backup file itself is gone.
            file = getSyncInfoFile(occurrenceWrapper);

            if(file.exists() && !file.delete()) {
                Logger.e(TAG, "Failed to delete sync info file: " + file.getAbsolutePath());
            }

            deleteNonOriginalAttachs(occurrenceWrapper);
        } catch (IOException e) {
            Logger.e(TAG, "Failed to delete occurrence", e);
        }
    }

    /**
     * Collects the paths of the object's attachments that are not marked synced; a null or empty
     * attachment list gives an empty list. The sync file is read again on each call.
     */
    private static List<String> getAttachPathsFromAttachListObject(OccurrenceWrapper wrapper, AttachListObject attachListObject) {
        BogcmSyncInfo syncInfo = getSyncInfo(wrapper);
        List<String> paths = new ArrayList<>();
        if (attachListObject.getAttachs() != null && !attachListObject.getAttachs().isEmpty()) {
            for(Attach attach : attachListObject.getAttachs()) {
                if(syncInfo == null || !syncInfo.isAttachIdSynced(attach.getAttachId())) {
                    paths.add(AttachUtils.getPathFromAttach(attach));
                }
            }
        }

        return paths;
    }

    /**
     * Filters getAll down to wrappers that have a code, including overwritten ones.
     */
    public static List<OccurrenceWrapper> getAllWithCode() {
        List<OccurrenceWrapper> allWrappersWithCode = new ArrayList<>();

        for (OccurrenceWrapper occurrenceWrapper : getAll()) {
            if (occurrenceWrapper.getCode() != null) {
                allWrappersWithCode.add(occurrenceWrapper);
            }
        }

        return allWrappersWithCode;
    }

    /**
     * Parses every file in the backup folder except sync files. Unreadable files are left out, and
     * a missing folder gives an empty list.
     */
    private static List<OccurrenceWrapper> getAll() {
        List<OccurrenceWrapper> wrappers = new ArrayList<>();

        File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);

        if (folder.exists()) {
            File[] files = folder.listFiles();

            OccurrenceWrapper wrapper;
            if (files != null) {
                for (File file : files) {
                    if(file.getName().contains(OCCURRENCE_SYNC_INFO_SUFFIX)) continue;

                    wrapper = getOccurrenceFromFile(file);

                    if (wrapper != null) {
                        wrappers.add(wrapper);
                    }
                }
            }
        }

        return wrappers;
    }

    /**
     * Returns null for a wrapper never backed up, since without a path there is no sync file name.
     */
    public static BogcmSyncInfo getSyncInfo(@NonNull OccurrenceWrapper wrapper) {
        if(wrapper.getFilePath() == null) return null;

        return getSyncInfoFromFile(getSyncInfoFile(wrapper));
    }

    /**
     * Derives the sync file name from the backup name, so 1234.json becomes 1234-sync.json in the
     * backup folder. It splits on dots and uses the first two parts, so it expects a name with one
     * extension, as backup creates.
     */
    private static File getSyncInfoFile(OccurrenceWrapper wrapper) {
        String[] split = new File(wrapper.getFilePath()).getName().split("\\.");
        String fileName = split[0] + OCCURRENCE_SYNC_INFO_SUFFIX + "." + split[1];
        File folder = new File(FileUtils.getFilesDir(MWApplication.getAppContext()), OCCURRENCE_BACKUP_FOLDER);
        return new File(folder, fileName);
    }

    public static List<BogcmLocalListItem> getOccurrenceList() {
        return getOccurrenceListByUserId(null);
    }

    /**
     * Turns backups into not-sent list items, skipping overwritten ones. With a user, only backups
     * owned by that user are kept and each item carries that user's war name; with null, every
     * backup is listed and the name is null.
     */
    public static List<BogcmLocalListItem> getOccurrenceListByUserId(@Nullable LoggedUserModel user) {
        List<BogcmLocalListItem> notSentOccurrenceList = new ArrayList<>();
        String userNamewar = user != null ? user.getNamewar() : null;

        for(OccurrenceWrapper wrapper : getAll()) {
            if(wrapper.isOverwritten() || user != null && (wrapper.getUserId() == null || user.getId() != wrapper.getUserId())) continue;

            BogcmLocalListItem listItem = new BogcmLocalListItem(wrapper.getFilePath());
            listItem.setId(wrapper.getId());
            // Every item is marked NOT_SENT regardless of the wrapper's own status.
            listItem.setStatus(OccurrenceStatus.NOT_SENT);
            listItem.setUserId(wrapper.getUserId());
            listItem.setUserNamewar(userNamewar);
            listItem.setOccurrenceData(wrapper.getData().getOccurrenceData());
            listItem.setDispatchId(wrapper.getDispatchId());
            listItem.setCode(wrapper.getCode());
            listItem.setReadyToSend(wrapper.isReadyToSend());
            notSentOccurrenceList.add(listItem);
        }

        return notSentOccurrenceList;
    }

    /**
     * Reads the whole file as one string, joining lines without separators, and parses it as a
     * wrapper whose path is set to this file. Any exception, including an empty file that Gson
     * parses to null, is logged and yields null, so callers treat bad files as absent.
     */
    public static OccurrenceWrapper getOccurrenceFromFile(File f) {
        StringBuilder content = new StringBuilder();

        if (!f.exists()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<OccurrenceWrapper>() {}.getType();

        try (BufferedReader br = new BufferedReader(new FileReader(f))) {
            String line;

            while ((line = br.readLine()) != null) {
                content.append(line);
            }

            OccurrenceWrapper wrapper =  gson.fromJson(content.toString(), type);
            wrapper.setFilePath(f.getAbsolutePath());

            return wrapper;
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get occurrence from file", e);
            return null;
        }
    }

    /**
     * Reads a sync file the same way; a missing or unparsable file yields null, which
     * getAttachPathsFromAttachListObject treats as nothing synced.
     */
    private static BogcmSyncInfo getSyncInfoFromFile(File f) {
        if (!f.exists()) return null;

        StringBuilder content = new StringBuilder();
        Gson gson = new Gson();
        String line;

        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            while ((line = br.readLine()) != null) {
                content.append(line);
            }

            br.close();

            return gson.fromJson(content.toString(), BogcmSyncInfo.class);

        } catch (Exception e) {
            Logger.e(TAG, "Failed to get occurrence from file", e);
            return null;
        }
    }
}
