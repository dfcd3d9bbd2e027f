/*
 * Writes a white 200×100 PNG to a temporary folder and starts EditImageActivity on it, with an
 * output path in a subfolder that doesn't exist yet. It drags across the paint view's shown image
 * rect. The stroke must mark the view as needing save, enable undo and leave an opaque pixel at
 * the rect's centre; undo must then clear that pixel and disable itself. A second stroke and a
 * save must return RESULT_OK with the output path and write a 200-wide image that is white near
 * the top and not white in the middle.
 */
package com.xinlan.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode makes Robolectric really draw into bitmaps, so the getPixel checks can see
 * the stroke.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One down, two moves and one up along the rect's middle row, 10 px in from each side so every
     * point falls inside the shown image; event times step by 10 ms.
     */
    private static void stroke(CustomPaintView view, Rect r) {
        long t = SystemClock.uptimeMillis();
        float y = r.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.left + 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, r.centerX(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, r.right - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, r.right - 10, y, 0));
    }

    @Test
    public void drawUndoDrawAndSaveGivesAnEditedImage() throws Exception {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        File in = tmp.newFile("in.png");
        FileOutputStream fos = new FileOutputStream(in);
        source.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        // Nothing here creates the "edit" folder, so the decode at the end only works if saving
        // creates it.
        File out = new File(tmp.getRoot(), "edit/out.png");
        Intent intent = new Intent().putExtra(EditImageActivity.FILE_PATH, in.getAbsolutePath())
                .putExtra(EditImageActivity.EXTRA_OUTPUT, out.getAbsolutePath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();

        CustomPaintView paint = (CustomPaintView) activity.findViewById(R.id.edit_image_paint);
        Rect shown = paint.getmImageRect();
        assertTrue(shown.width() > 0);
        stroke(paint, shown);
        assertTrue(paint.isNeedSave());
        assertTrue(activity.findViewById(R.id.edit_image_undo).isEnabled());
        // The stroke runs through the rect's centre, so this pixel lies on the painted line.
        int lineX = shown.centerX(), lineY = shown.centerY();
        assertNotEquals(0, Color.alpha(paint.getPaintBit().getPixel(lineX, lineY)));

        activity.findViewById(R.id.edit_image_undo).performClick();
        assertFalse(activity.findViewById(R.id.edit_image_undo).isEnabled());
        // An alpha of 0 means undo cleared the paint bitmap at that point.
        assertEquals(0, Color.alpha(paint.getPaintBit().getPixel(lineX, lineY)));

        stroke(paint, shown);
        activity.findViewById(R.id.edit_image_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("extra_output"));
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(200, saved.getWidth());
        // The stroke crossed the shown image's middle, which is row 50 of the saved 200×100
        // picture; row 5 lies well above the stroke and stays white.
        assertEquals(Color.WHITE, saved.getPixel(100, 5));
        assertNotEquals(Color.WHITE, saved.getPixel(100, 50));
    }
}
