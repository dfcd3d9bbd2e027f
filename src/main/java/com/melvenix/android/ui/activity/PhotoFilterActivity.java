/*
 * Works in two modes, chosen by whether EXTRA_ATTACHMENTS is present. Without it, the ImageUrls
 * under "sl" become image attachments, optionally replaced by time-stamped copies from stampTime,
 * and the right button returns them. With it, the given list is previewed at one position and the
 * right button removes that entry. Either way only the picture at position is decoded and shown.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.FileUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A picture before it is used. New pictures ("sl": ImageUrls; "fromwhere" "waterMark" stamps the
 * time on them) come back as attachments under "sl" on "done". Attachments to preview
 * (EXTRA_ATTACHMENTS from EXTRA_POSITION) can have the shown one deleted: the list comes back under
 * "sl" and the deleted position under "mdp".
 */
public class PhotoFilterActivity extends SwipeBackActivity {
    public static final String EXTRA_ATTACHMENTS = "attachments";
    public static final String EXTRA_POSITION = "position";

    private ArrayList<StatusAttachment> attachments;
    private int position;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_filter);
        attachments = (ArrayList<StatusAttachment>) getIntent().getSerializableExtra(EXTRA_ATTACHMENTS);
        final boolean preview = attachments != null;
        if (!preview) {
            attachments = new ArrayList<>();
            boolean waterMark = "waterMark".equals(getIntent().getStringExtra("fromwhere"));
            for (ImageUrl url : (List<ImageUrl>) getIntent().getSerializableExtra("sl")) {
                StatusAttachment at = new StatusAttachment();
                at.setType(StatusAttachment.AttachmentType.IMAGE);
                // With watermarking the attachment points at the stamped copy, so the size below
                // is that file's length.
                at.setOriginalUrl(waterMark ? stampTime(url.getUrl()) : url.getUrl());
                at.setSize(new File(at.getOriginalUrl()).length());
                attachments.add(at);
            }
        }
        // Clamped to the last index: 3 pictures and position 5 give 2. An empty list gives -1, and
        // then no picture is shown.
        position = Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), attachments.size() - 1);
        if (position >= 0) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(attachments.get(position).getOriginalUrl()));
        }
        mTitleBar.setTopTitle(R.string.photo_filter_title);
        // The right button's label follows the mode: delete in preview, done otherwise.
        mTitleBar.setRightBtnText(getString(preview ? R.string.photo_filter_delete : R.string.photo_filter_done));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                if (preview) {
                    // Removes by int index, not by object; "mdp" tells the caller which position
                    // went.
                    attachments.remove(position);
                    data.putExtra("mdp", position);
                }
                data.putExtra("sl", (Serializable) attachments);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The picture with the time written in its corner, as a new file (the original on failure). */
    private String stampTime(String path) {
        // A file that cannot be decoded gives null, and the original path comes back unchanged.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        // A decoded bitmap may be immutable, so drawing needs a mutable ARGB_8888 copy.
        Bitmap stamped = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text is a twentieth of the width and at least 12 px. A 1080 px wide picture gets 54
        // px text, drawn 27 px from the left edge with its baseline 27 px above the bottom.
        paint.setTextSize(Math.max(12, stamped.getWidth() / 20f));
        new Canvas(stamped).drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()),
                paint.getTextSize() / 2, stamped.getHeight() - paint.getTextSize() / 2, paint);
        // The copy is "wm_" plus the original name in FileUtils.IMAGE_PATH; mkdirs creates the
        // folder on first use.
        File out = new File(FileUtils.IMAGE_PATH, "wm_" + new File(path).getName());
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Always JPEG at quality 90, whatever the original's format. A write error falls back
            // to the original path.
            stamped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
