/*
 * Editor screen that loads a picture at no more than 2048 pixels a side, lets the user mark it up
 * through a CustomPaintView and writes the merged result as a PNG. Button clicks choose the paint
 * view's mode or trigger undo, save or cancel. The paint view reports its step count back to
 * enable undo, and asks for the text box when text is tapped. Saving copies the source, draws the
 * mosaic layer in image pixels, then maps the brush layer and text from view coordinates to image
 * pixels.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片编辑: 在 CustomPaintView 上涂鸦、擦除、马赛克、加文字、撤销, 保存时把各图层合到原图上写入输出文件。
 * 结果: RESULT_OK, 输出路径在 EXTRA_OUTPUT。
 */
public class EditImageActivity extends Activity implements View.OnClickListener {
    /**
     * These extra keys carry both the input paths and the returned result.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    /**
     * Largest side passed to BitmapUtils.loadImage, which halves the picture until both sides fit.
     */
    private static final int MAX_SIDE = 2048;

    private CustomPaintView mPaintView;
    private EditText mTextInput;
    private View mUndoBtn;
    private Bitmap mSource;
    private String mOutputPath;

    /**
     * The caller receives the result in onActivityResult under requestCode; outputPath is where
     * save() writes the PNG.
     */
    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mOutputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        mSource = BitmapUtils.loadImage(getIntent().getStringExtra(FILE_PATH), MAX_SIDE);
        if (mSource == null) {
            Toast.makeText(this, R.string.image_edit_load_fail, Toast.LENGTH_SHORT).show();
            // Returning after finish() is needed because the rest of the setup would use the
            // missing bitmap.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.edit_image_source)).setImageBitmap(mSource);
        mPaintView = (CustomPaintView) findViewById(R.id.edit_image_paint);
        mPaintView.setResource(mSource);
        // Lines are drawn in opaque red (ARGB 0xFFFF0000).
        mPaintView.setLineColor(0xFFFF0000);
        mTextInput = (EditText) findViewById(R.id.edit_image_text);
        mUndoBtn = findViewById(R.id.edit_image_undo);
        // Undo starts disabled until onStepsCallBack reports at least one step.
        mUndoBtn.setEnabled(false);
        // One listener serves all seven buttons, and onClick tells them apart by view id.
        int[] buttons = {R.id.edit_image_paint_mode, R.id.edit_image_eraser, R.id.edit_image_mosaic,
                R.id.edit_image_text_mode, R.id.edit_image_undo, R.id.edit_image_save, R.id.edit_image_cancel};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        mPaintView.setStepBackListener(new CustomPaintView.ActionStepListener() {
            public void onOneStepStart() {
            }

            public void onOneStepDone() {
            }

            // Tapping text on the canvas shows and focuses the text box, so typing edits that
            // text.
            public void onTextClick() {
                mTextInput.setVisibility(View.VISIBLE);
                mTextInput.requestFocus();
            }

            public void onStepsCallBack(int steps) {
                mUndoBtn.setEnabled(steps > 0);
            }
        });
        mTextInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Every change pushes the whole current text to the paint view, so the drawn text
                // follows the box as the user types.
                mPaintView.setText(s.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every button except text mode hides the text box, undo and save included.
        mTextInput.setVisibility(id == R.id.edit_image_text_mode ? View.VISIBLE : View.GONE);
        if (id == R.id.edit_image_paint_mode) {
            mPaintView.setCurrentModel(CustomPaintView.EditModel.DRAW_LINE);
        } else if (id == R.id.edit_image_eraser) {
            mPaintView.setCurrentModel(CustomPaintView.EditModel.DRAW_ERASER);
        } else if (id == R.id.edit_image_mosaic) {
            mPaintView.setCurrentModel(CustomPaintView.EditModel.DRAW_MOSAIC);
        } else if (id == R.id.edit_image_text_mode) {
            mPaintView.setCurrentModel(CustomPaintView.EditModel.DRAW_TEXT);
        } else if (id == R.id.edit_image_undo) {
            mPaintView.retreatLastStep();
        } else if (id == R.id.edit_image_save) {
            save();
        } else if (id == R.id.edit_image_cancel) {
            // Cancel returns no data and writes nothing.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 合成: 原图, 马赛克层(图片坐标), 画笔层和文字(视图坐标, 按显示区域换算到图片坐标)。
     */
    private void save() {
        // Works on a mutable ARGB_8888 copy so the source bitmap stays untouched and the canvas
        // can draw into it.
        Bitmap result = mSource.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The mosaic layer is drawn unscaled at 0,0 because it is already in image coordinates.
        if (mPaintView.getBmMosaicLayer() != null) {
            canvas.drawBitmap(mPaintView.getBmMosaicLayer(), 0, 0, null);
        }
        Rect shown = mPaintView.getmImageRect();
        // A zero width means no display area is known yet, and the brush layer and text are then
        // skipped.
        if (shown.width() > 0) {
            // One factor, taken from the width, serves both axes: a 2048-wide source shown 1024
            // wide at left 28, top 100 gives scale 2, so a stroke at view (128,200) lands at
            // ((128-28)*2, (200-100)*2) = (200,200).
            float scale = mSource.getWidth() * 1f / shown.width();
            canvas.save();
            canvas.scale(scale, scale);
            // Because scale comes before translate, the offset is removed in view pixels first and
            // the result is then enlarged.
            canvas.translate(-shown.left, -shown.top);
            if (mPaintView.getPaintBit() != null) {
                canvas.drawBitmap(mPaintView.getPaintBit(), 0, 0, null);
            }
            // Text is drawn under the same transform, using the paint view's current position,
            // scale and rotation.
            mPaintView.drawText(canvas, mPaintView.textX, mPaintView.textY,
                    mPaintView.getTextScale(), mPaintView.getTextRotateAngle());
            canvas.restore();
        }
        File out = new File(mOutputPath);
        // Creates missing parent folders; a path with no parent is written as given.
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // PNG keeps every pixel, and the quality 100 argument has no effect for PNG.
            result.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Toast.makeText(this, R.string.image_edit_save_fail, Toast.LENGTH_SHORT).show();
            // On a write failure the activity stays open so the user can try again.
            return;
        } finally {
            // The stream is closed in every case, and a failing close is ignored.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
        Intent data = new Intent();
        // The result carries both the original path and the output path.
        data.putExtra(FILE_PATH, getIntent().getStringExtra(FILE_PATH));
        data.putExtra(EXTRA_OUTPUT, mOutputPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
