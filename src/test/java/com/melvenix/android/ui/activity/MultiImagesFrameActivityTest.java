/*
 * Robolectric tests for the image viewer, with native graphics so bitmaps hold real pixels. The
 * first test writes three PNGs, replaces the cached copy of the second with a QR code, then pages,
 * saves to the photo album and recognises the code from a long-press. The second signs in to a
 * StandInServer, opens a chat's images, edits one so it is uploaded and sent back to the chat,
 * then forwards another to a colleague. It then edits the forwarded picture from the send dialog
 * and sends it too. The helpers build QR bitmaps, find dialog rows by text and carry the chain of
 * intents between activities.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.NavOrgActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenix.android.glide.compat.Md5FileNameGenerator;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.fragment.NavOrgActivityTest;
import com.melvenix.android.ui.fragment.SignedIn;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.bean.Picture;

/** The image viewer: paging, saving, reading a QR code; from a chat's images, editing (sent to the chat) and forwarding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImagesFrameActivityTest {
    /**
     * Encoded into the QR image and expected back as the data of the VIEW intent the viewer
     * starts.
     */
    private static final String QR_TEXT = "https://qr.example/join?g=1";

    /**
     * Creates missing parent directories, writes a lossless PNG and returns the same file so calls
     * can chain.
     */
    private static File png(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static Bitmap qrCode() throws Exception {
        // A 200×200 matrix drawn pixel by pixel, black where a bit is set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(QR_TEXT, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** The latest dialog's row so named, once the dialog shows it. */
    private static TextView option(String text) throws Exception {
        // The dialog may appear, or gain its rows, only after background work, so the check
        // repeats until the row exists and then looks it up again.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the first TextView with exactly this text; null when none has it.
     */
    private static TextView row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = row(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void pagesSavesAndRecognisesAQrCode() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        ArrayList<Picture> pictures = new ArrayList<>();
        // Three 40×30 images, the first red and the others gray.
        for (int i = 0; i < 3; i++) {
            Bitmap plain = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            plain.eraseColor(i == 0 ? Color.RED : Color.GRAY);
            Picture p = new Picture();
            p.original_pic = png(new File(dir, "img" + i + ".png"), plain).getAbsolutePath();
            p.contentType = "image/png";
            pictures.add(p);
        }
        // The viewer looks for an image's local copy under the MD5 of its address.
        png(new File(FileUtils.IMAGE_PATH + new Md5FileNameGenerator().generate(pictures.get(1).original_pic)), qrCode());

        // CLICK_POSITION 0 opens the viewer on the first picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImagesFrameActivity.class)
                .putExtra(MultiImagesFrameActivity.PARAM_PICTURES, pictures)
                .putExtra(MultiImagesFrameActivity.CLICK_POSITION, 0);
        MultiImagesFrameActivity a = Robolectric.buildActivity(MultiImagesFrameActivity.class, intent).setup().get();
        KDGalleryView gallery = (KDGalleryView) a.findViewById(R.id.gallery);
        // The counter is 1-based: position 0 of 3 shows (1/3).
        assertEquals("预览(1/3)", gallery.mIndifyTv.getText().toString());

        ((ViewPager) gallery.findViewById(R.id.viewer)).setCurrentItem(1);
        // Paging can update the counter after the call returns, so the test waits for (2/3) before
        // asserting.
        SignedIn.waitFor(() -> "预览(2/3)".equals(gallery.mIndifyTv.getText().toString()));
        assertEquals(1, gallery.getCurrentItem());
        assertEquals("预览(2/3)", gallery.mIndifyTv.getText().toString());

        // Saving writes to external storage, so the storage state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gallery.saveToGallery();
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        File album = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // Exactly one file in DCIM/Camera shows that one save wrote one image.
        assertTrue(album.listFiles() != null && album.listFiles().length == 1);

        // Position 1 is the page whose cached copy holds the QR code; the string resource names
        // the dialog row that reads it.
        a.onItemLongClick(1);
        option(a.getString(R.string.btn_dialog_qrcode)).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(QR_TEXT, opened.getDataString());
    }

    /**
     * The row tap makes the chat start the viewer; the recorded intent is used to build it.
     */
    private static MultiImagesFrameActivity gallery(ChatActivity chat, int row) {
        ((ListView) chat.findViewById(R.id.list)).performItemClick(null, row, row);
        return Robolectric.buildActivity(MultiImagesFrameActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** The gallery's 转发 of its image to 王五, up to the send dialog. */
    private static MyDialogActivity forwardToWangWu(MultiImagesFrameActivity gallery) throws Exception {
        // Position 0 is the only image in the viewer built from a single chat row.
        gallery.onItemLongClick(0);
        option("转发").performClick();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        assertTrue(SignedIn.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        // Walks the organisation picker to the department and person; the picker then starts the
        // send dialog.
        NavOrgActivity picker = NavOrgActivityTest.pick(shadowOf(gallery).getNextStartedActivity(), "市场部", "王五");
        return Robolectric.buildActivity(MyDialogActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aChatsImagesPageAnEditedOneIsSentAndOneGoesToAPickedColleague() throws Exception {
        // The server returned here must be handed to SignedIn.stop, which the finally block below
        // always does.
        StandInServer server = SignedIn.start("zhangsan", "123456");
        try {
            ActivityIntentTools.checkUpdateMsgUnread(null, null); // the conversations stored, as the messages tab does
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("groupId", "g3");
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            // Row 1 opens a viewer of two images positioned on the second, (2/2).
            assertTrue(SignedIn.waitFor(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 3));
            MultiImagesFrameActivity a = gallery(chat, 1);
            KDGalleryView g = (KDGalleryView) a.findViewById(R.id.gallery);
            assertEquals("预览(2/2)", g.mIndifyTv.getText().toString());
            ((ViewPager) g.findViewById(R.id.viewer)).setCurrentItem(0);
            // The edit starts only once the first image is in the disk cache.
            assertTrue(SignedIn.waitFor(() -> ImageLoaderUtils.isExistedInDiskCache(a.datas.get(0).mUrl)));
            assertEquals("预览(1/2)", g.mIndifyTv.getText().toString());
            g.Edit.performClick();
            // The editor's start is recorded on the chat activity, not on the viewer.
            Intent edit = shadowOf(chat).getNextStartedActivity();
            assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
            EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
            editor.findViewById(R.id.edit_image_save).performClick();
            // Hands the editor's result to the chat as if the editor had returned to it.
            shadowOf(chat).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            // the edited picture is uploaded and sent to the group as an image message, then listed
            assertTrue(SignedIn.waitFor(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 4));
            // Index 3 is the fourth message, the one the edit added; type 4 is what the test
            // expects of an image message.
            JsonObject sent = server.find("groups", "groupId", "g3").getAsJsonArray("messages").get(3).getAsJsonObject();
            assertEquals(4, sent.get("msgType").getAsInt());
            // The uploaded file's record names the signed-in person p1 as its owner.
            assertEquals("p1", server.find("files", "fileId", sent.getAsJsonObject("param").get("picUrl").getAsString()).get("personId").getAsString());

            MultiImagesFrameActivity b = gallery(chat, 0);
            MyDialogActivity confirm = forwardToWangWu(b);
            assertEquals("发送给：王五", ((TextView) confirm.findViewById(com.melvenix.lib.R.id.title)).getText().toString());
            confirm.findViewById(R.id.mydialog_btn_right).performClick();
            // The colleague's conversation appears on the server only once the first message is
            // sent, so the test waits for it.
            assertTrue(SignedIn.waitFor(() -> server.find("groups", "groupName", "王五") != null));
            JsonObject image = server.find("groups", "groupName", "王五").getAsJsonArray("messages").get(0).getAsJsonObject();
            assertEquals(4, image.get("msgType").getAsInt());
            // The forwarded message carries the original file id "img1".
            assertEquals("img1", image.getAsJsonObject("param").get("picUrl").getAsString());
            // After sending, the dialog opens the chat titled with the colleague's name.
            assertEquals("王五", shadowOf(confirm).getNextStartedActivity().getStringExtra("title"));

            // the dialog shows the picture; a tap edits it and the edit goes to 王五's chat
            MyDialogActivity again = forwardToWangWu(b);
            // The original-size address of the forwarded file must be cached before the dialog's
            // picture is tapped.
            String picture = ImageLoaderUtils.getDocumentPicUrl("img1", "original");
            assertTrue(SignedIn.waitFor(() -> ImageLoaderUtils.isExistedInDiskCache(picture)));
            again.findViewById(R.id.pic).performClick();
            // The editor is started from the dialog, so its result is fed back to the dialog.
            Intent edit2 = shadowOf(again).getNextStartedActivity();
            EditImageActivity editor2 = Robolectric.buildActivity(EditImageActivity.class, edit2).setup().get();
            editor2.findViewById(R.id.edit_image_save).performClick();
            shadowOf(again).receiveResult(edit2, shadowOf(editor2).getResultCode(), shadowOf(editor2).getResultIntent());
            // After the edit is returned, the dialog starts the colleague's chat.
            ChatActivity wangwu = Robolectric.buildActivity(ChatActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
            assertEquals("王五", ((TitleBar) wangwu.findViewById(R.id.titlebar)).getTopTitle());
            // Two messages: the forwarded one and the edited one.
            assertTrue(SignedIn.waitFor(() -> ((ListView) wangwu.findViewById(R.id.list)).getAdapter().getCount() == 2));
            JsonObject edited = server.find("groups", "groupName", "王五").getAsJsonArray("messages").get(1).getAsJsonObject();
            // The edited image was uploaded as a new file owned by p1.
            assertEquals("p1", server.find("files", "fileId", edited.getAsJsonObject("param").get("picUrl").getAsString()).get("personId").getAsString());
        } finally {
            // Runs even when an assertion fails, so the next test starts without this server.
            SignedIn.stop(server);
        }
    }
}
