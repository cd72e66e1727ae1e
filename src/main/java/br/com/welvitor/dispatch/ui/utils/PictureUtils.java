/*
 * Builds attachment cards inside a LinearLayout and shows not-found dialogs. Every card is
 * inflated from one layout without attaching to the parent, optionally shows a read-only
 * description, and is then added explicitly. Images come from one of three sources: the image
 * loader with the keeper URI, the image loader with the synced URI, or a sampled bitmap decoded
 * from a local file on a background thread. Other attachment types get an icon chosen by MIME
 * type. Click handlers open the full image only when it is already in the loader's disk cache.
 * Otherwise the click does nothing.
 */
package br.com.welvitor.dispatch.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.model.occurrence.Attach;
import br.com.welvitor.dispatch.ui.activity.image.ImageActivity;
import br.com.welvitor.dispatch.ui.activity.occurrence.SupportedMimeTypes;
import br.com.welvitor.lib.utils.BitmapUtils;
import br.com.welvitor.lib.utils.DialogUtils;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class PictureUtils {

    /**
     * Shows nothing for a count of 0 or less. A count of 1 uses the singular title and message.
     * Larger counts use the plural title and message and append the automatic-ignore notice, which
     * the singular case does not include.
     */
    public static void notFoundWillBeIgnoredDialog(Context context, int attachListSize) {
        if(attachListSize > 0) {
            String message;
            String title;
            title = context.getResources().getString(R.string.image_not_found_singular);
            message = getSingularNotFoundMessage(context);

            if (attachListSize > 1) {
                title = context.getResources().getString(R.string.image_not_found_plural);
                message = getPluralNotFoundMessage(context, attachListSize);
                message += " " + context.getResources().getString(R.string.not_found_file_will_be_automatically_ignored_plural);
            }

            DialogUtils.showDialog(context, title, message);
        }
    }

    /**
     * Same count rules as notFoundWillBeIgnoredDialog, but without the ignore notice.
     */
    public static void notFoundDialog(Context context, int attachListSize) {
        if(attachListSize > 0) {
            String message;
            String title;
            title = context.getResources().getString(R.string.image_not_found_singular);
            message = getSingularNotFoundMessage(context);

            if (attachListSize > 1) {
                title = context.getResources().getString(R.string.image_not_found_plural);
                message = getPluralNotFoundMessage(context, attachListSize);
            }

            DialogUtils.showDialog(context, title, message);
        }
    }

    private static String getSingularNotFoundMessage(Context context) {
        String message;
        message = context.getResources().getString(R.string.image_not_found_message_singular)
                + " " + context.getResources().getString(R.string.file_not_found_causes_singular);
        return message;
    }

    /**
     * For example, a count of 3 gives "3 <plural message> <plural causes>".
     */
    private static String getPluralNotFoundMessage(Context context, int attachListSize) {
        String message;
        message = attachListSize
                + " " + context.getResources().getString(R.string.image_not_found_message_plural)
                + " " + context.getResources().getString(R.string.file_not_found_causes_plural);
        return message;
    }

    /**
     * createTempFile inserts generated characters between the millisecond prefix and the suffix to
     * keep names unique. It falls back to the default temp directory if the pictures directory is
     * null. A file made here and passed to AttachUtils.createAttach gets an attach id equal to its
     * name without extension, which deleteAttachFile turns back into this same path.
     */
    public static File createFile(Context context, String type) throws IOException {
        return File.createTempFile(
                String.valueOf(Calendar.getInstance().getTimeInMillis()),  /* prefix */
                "." + type,         /* suffix */
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)     /* directory */
        );
    }

    public static File createImageFile(Context context) throws IOException {
        return createFile(context, "jpg");
    }

    public static void addBrokenImageViewToLinearLayout(Context context, LinearLayout linearLayout) {
        // The card is inflated with attachToRoot false, so the addView call below is what actually
        // inserts it.
        View inflatedCard = LayoutInflater.from(context).inflate(R.layout.attach_card, linearLayout, false);
        ImageView imageView = inflatedCard.findViewById(R.id.attach_card_imageview);
        setBrokenImageDrawableOnImageView(context, imageView);
        setBrokenImageBehaviorOnImageView(context, imageView);
        linearLayout.addView(inflatedCard);
    }

    public static void setBrokenImageBehaviorOnImageView(Context context, ImageView imageView) {
        // The click shows the singular not-found causes rather than opening anything.
        imageView.setOnClickListener(v -> {
            DialogUtils.showDialog(context, context.getResources().getString(R.string.image_not_found_singular),
                    context.getResources().getString(R.string.file_not_found_causes_singular));
        });
    }

    public static void setBrokenImageDrawableOnImageView(Context context, ImageView imageView) {
        Drawable imageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_broken_image);
        if(imageDrawable != null) {
            // Tints the broken-image icon with colorPrimaryDark; a null drawable is set untinted.
            imageDrawable.setTint(context.getResources().getColor(R.color.colorPrimaryDark, null));
        }
        imageView.setImageDrawable(imageDrawable);
    }

    /**
     * Shows the attachment through the image loader with the keeper URI. When clickable, a click
     * looks up that URI in the disk cache and opens the file only on a hit. Otherwise the
     * foreground is removed and no listener is set.
     */
    public static View addImageViewWithImageToDownload(Context context, LinearLayout linearLayout,
                                                       boolean isClickable, boolean withDescription,
                                                       Attach attach) {
        View inflatedCard = inflateCardAndBindDescription(context, linearLayout, attach, withDescription);
        ImageView imageView = getImageViewFromAttachCard(inflatedCard);
        if( isClickable ) {
            imageView.setOnClickListener(v -> openCachedImageFile(context, attach));
        } else {
            imageView.setForeground(null);
        }
        AttachUtils.displayAttachWithImageLoader(attach, imageView);
        linearLayout.addView(inflatedCard);
        return inflatedCard;
    }

    /**
     * Same as addImageViewWithImageToDownload, but both display and click lookup use the synced
     * URI built from syncId.
     */
    public static View addImageViewWithSyncedAttachImage(Context context, LinearLayout linearLayout,
                                                         boolean isClickable, boolean withDescription,
                                                         Attach attach, Long syncId) {
        View inflatedCard = inflateCardAndBindDescription(context, linearLayout, attach, withDescription);
        ImageView imageView = getImageViewFromAttachCard(inflatedCard);
        if( isClickable ) {
            imageView.setOnClickListener(v -> openCachedSyncImageFile(context, syncId, attach));
        } else {
            imageView.setForeground(null);
        }
        AttachUtils.displaySyncedAttach(syncId, attach, imageView);
        linearLayout.addView(inflatedCard);
        return inflatedCard;
    }

    public static void addImageViewWithSyncedAttach(Context context, LinearLayout linearLayout, Long id,
                                                    Attach attach, boolean isClickable, boolean withDescription) {
        // Click behaviour comes from createImageView, which looks up the keeper URI, while the
        // image itself is loaded here from the synced URI.
        View inflatedCard = createImageView(context, linearLayout, attach, isClickable, withDescription);
        ImageView imageView = getImageViewFromAttachCard(inflatedCard);
        AttachUtils.displaySyncedAttach(id, attach, imageView);
        linearLayout.addView(inflatedCard);
    }

    private static View createImageView(Context context, LinearLayout linearLayout, Attach attach, boolean isClickable,
                                        boolean withDescription) {
        View inflatedCard = inflateCardAndBindDescription(context, linearLayout, attach, withDescription);
        ImageView imageView = getImageViewFromAttachCard(inflatedCard);
        if( isClickable ) {
            imageView.setOnClickListener(v -> openCachedImageFile(context, attach));
        } else {
            imageView.setForeground(null);
        }
        return inflatedCard;
    }

    /**
     * Shows only a type icon and loads nothing. isClickable only decides whether the foreground is
     * kept, and no listener is set, so callers attach one to the returned view.
     */
    public static View addImageViewRepresentingAttach(Context context, LinearLayout linearLayout, Attach attach,
                                                      boolean isClickable, boolean withDescription) {
        View inflatedCard = inflateCardAndBindDescription(context, linearLayout, attach, withDescription);

        ImageView imageView = getImageViewFromAttachCard(inflatedCard);

        if(!isClickable) {
            imageView.setForeground(null);
        }

        setDrawableBasedOnMime(context, SupportedMimeTypes.getMime(attach.getExtension()), imageView);

        linearLayout.addView(inflatedCard);
        return inflatedCard;
    }

    private static View inflateCardAndBindDescription(Context context, LinearLayout linearLayout, Attach attach, boolean withDescription) {
        View inflatedCard = inflateAttachCard(context, linearLayout);

        TextInputEditText description = inflatedCard.findViewById(R.id.attach_card_description_input);
        // With a description, the text is shown but disabled. Without one, both the input and its
        // enclosing layout are hidden.
        if(withDescription) {
            description.setText(attach.getDescription());
            description.setEnabled(false);
        } else {
            inflatedCard.findViewById(R.id.attach_card_description_layout).setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }
        return inflatedCard;
    }

    /**
     * Decodes from a local file instead of the loader. The foreground is always cleared and no
     * listener is set.
     */
    public static void addImageViewWithoutBehaviorToLayout(Activity context, LinearLayout linearLayout, File imageFile, Attach attach, boolean withDescription) {
        View inflatedView = inflateAttachCard(context, linearLayout);
        ImageView imageView = setSmallSquareImageViewBitmap(context, attach, imageFile, inflatedView);
        imageView.setForeground(null);

        TextInputEditText description = inflatedView.findViewById(R.id.attach_card_description_input);

        if(withDescription) {
            description.setEnabled(false);
            description.setText(attach.getDescription());
        } else {
            inflatedView.findViewById(R.id.attach_card_description_layout).setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }

        linearLayout.addView(inflatedView);
    }

    public static View inflateAttachCard(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.attach_card, viewGroup, false);
    }

    public static ImageView getImageViewFromAttachCard(View inflatedView) {
        return inflatedView.findViewById(R.id.attach_card_imageview);
    }

    public static ImageView setSmallSquareImageViewBitmap(Activity context, Attach attach, File imageFile, View inflatedView) {
        ImageView imageView = getImageViewFromAttachCard(inflatedView);
        setFileBitmapOnImageView(context, attach, imageFile, imageView);
        return imageView;
    }

    /**
     * A null type and any type other than AUDIO, VIDEO and PDF, IMAGE included, get the generic
     * file icon.
     */
    public static void setDrawableBasedOnMime(Context context, SupportedMimeTypes mimeType, ImageView imageView) {
        if(mimeType == null) {
            setDrawableOnImageView(context, imageView, R.drawable.ic_file);
            return;
        }
        switch (mimeType) {
            case AUDIO:
                setDrawableOnImageView(context, imageView, R.drawable.ic_audio_file);
                break;
            case VIDEO:
                setDrawableOnImageView(context, imageView, R.drawable.ic_video);
                break;
            case PDF:
                setDrawableOnImageView(context, imageView, R.drawable.ic_pdf);
                break;
            default:
                setDrawableOnImageView(context, imageView, R.drawable.ic_file);
        }
    }

    public static void setFileBitmapOnImageView(Activity context, Attach attach, File imageFile, ImageView imageView) {
        SupportedMimeTypes mimeType = SupportedMimeTypes.getMime(attach.getExtension());
        if (SupportedMimeTypes.IMAGE == mimeType) {
            // Decoding runs off the UI thread, sampled to the card height in both dimensions. The
            // bitmap is posted back with runOnUiThread, which is why this method takes an
            // Activity.
            new Thread(() -> {
                Bitmap imageBitmap = BitmapUtils.decodeSampledBitmapFromFile(imageFile.getAbsolutePath(), (int) context.getResources().getDimension(R.dimen.imageview_card_height), (int) context.getResources().getDimension(R.dimen.imageview_card_height));
                context.runOnUiThread(() -> imageView.setImageBitmap(imageBitmap));
            }).start();
        } else {
            // Non-image types get their icon synchronously.
            setDrawableBasedOnMime(context, mimeType, imageView);
        }
    }

    private static void setDrawableOnImageView(Context context, ImageView imageView, int drawable) {
        // Resolves the drawable against the context's theme, so theme-dependent attributes apply.
        imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), drawable, context.getTheme()));
    }

    public static void openImageFile(Context context, File imageFile) {
        context.startActivity(new Intent(context, ImageActivity.class)
                .putExtra("br.com.welvitor.dispatch.IMAGE_PATH", imageFile.getAbsolutePath()));
    }

    public static void openCachedImageFile(Context context, Attach attach){
        openCachedImageFile(context, attach.getAttachId());
    }
    public static void openCachedSyncImageFile(Context context, Long syncId, Attach attach) {
        String imagePath = AttachUtils.getCachedSyncedImageFilePath(syncId, attach);
        openImageActivity(context, imagePath);
    }

    public static void openCachedImageFile(Context context, String attachId) {
        String imagePath = AttachUtils.getCachedImageFilePath(attachId);
        openImageActivity(context, imagePath);
    }

    /**
     * A cache miss gives a null path, so the click silently does nothing.
     */
    private static void openImageActivity(Context context, String imagePath) {
        if(imagePath != null && !imagePath.isEmpty()) {
            context.startActivity(new Intent(context, ImageActivity.class)
                    .putExtra("br.com.welvitor.dispatch.IMAGE_PATH", imagePath));
        }
    }
}
