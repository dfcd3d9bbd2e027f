/*
 * Implements a drawing overlay that layers three kinds of edits over a base image: freehand
 * colored lines, mosaic strokes with eraser strokes that remove mosaic, and one movable, scalable,
 * rotatable block of text. setResource records the image size and builds the mosaic source, and
 * onLayout then fits that size into the view to get mImageRect, which bounds every later draw and
 * maps mosaic touches into image pixels. Touches in each mode become FingerAction paths in the
 * ordered fingerActions list, which is the only source for rebuilding the line and mosaic bitmaps,
 * so undo removes the last entry and replays the rest. Text is re-wrapped and redrawn on every
 * onDraw from textX, textY, mTextScale and mTextRotateAngle, and the help box rectangles computed
 * there are the hit areas the next text touch is tested against. ActionStepListener is told when a
 * step starts, when it finishes, how many steps exist and when the text was tapped.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义涂鸦,文字View
 *
 */
public class CustomPaintView extends View {

    //=============================================================
    public static final int CHAR_MIN_HEIGHT = 60;
    //文字垂直间距
    public static final int TEXT_TOP_PADDING = 10;
    /**
     * Serves twice: as the margin on each side of mImageRect when wrapping text, and as the gap
     * between the text bounds and the help box.
     */
    public static final int PADDING = 32; //边距
    public static final float TEXT_SIZE_DEFAULT = 45f;

    /**
     * Pixel size of the base bitmap; it stays 0 until setResource, and layout, mosaic rebuilding
     * and mosaic touches all do nothing while either value is 0 or less.
     */
    private int mImageWidth;
    private int mImageHeight;

    //=================添加线条=====================
    private int minDistance = 5;//最小手势距离
    private Paint mLinePaint;//画笔
    private Paint mEraserPaint;//橡皮画笔
    /**
     * Previous touch point, used as the control point of the next quadTo in line mode and as the
     * reference for deltas in text move and rotate modes.
     */
    private float lastX = 0, lastY = 0;//保存上一个点坐标

    /**
     * The stroke in progress; it is created on ACTION_DOWN but only added to fingerActions on the
     * first ACTION_MOVE, so a tap with no movement leaves no step.
     */
    private FingerAction fingerAction;//记录每次的滑屏记录
    /**
     * Ordered history of every stroke; the line and mosaic layers are rebuilt by replaying it, so
     * its order is the draw order and its size is the step count reported to the listener.
     */
    private List<FingerAction> fingerActions;//所有滑屏记录

    private EditModel currentModel = EditModel.DRAW_LINE;//当前模式
    //涂鸦
    private Canvas mPaintCanvas = null;
    /**
     * View-sized layer that line strokes are painted onto through mPaintCanvas, in view
     * coordinates.
     */
    private Bitmap mLineDrawBit;//手画的层
    private int mLineColor;//画笔颜色

    /**
     * Set once anything has been drawn or the text has been edited, and cleared by setResource and
     * reset; it gates the onOneStepDone callbacks.
     */
    private boolean needSave = false;

    //得到步骤的监听
    private ActionStepListener actionStepListener;

    //=================添加马赛克=====================
    private Paint mosaicoPaint;//马赛克笔锋画笔
    private Bitmap bmBaseLayer;//基础图层
    private Bitmap bmCoverStyle;//马赛克样式bitmap
    /**
     * Image-sized result of masking bmCoverStyle by the mosaic strokes; onDraw stretches it into
     * mImageRect.
     */
    private Bitmap bmMosaicLayer;//马赛克层

    //==================修改文字字段================
    private TextPaint mTextPaint = new TextPaint();
    private Paint debugPaint = new Paint();
    private Paint mHelpPaint = new Paint();

    //========================文字相关参数===========
    private Rect mTextRect = new Rect();//标准化内容矩形
    /**
     * Text bounds plus PADDING, then scaled; it is the move hit area and the box the corner icons
     * are placed on, recomputed on every text draw.
     */
    private RectF mHelpBoxRect = new RectF();
    private Rect mDeleteRect = new Rect();
    private Rect mRotateRect = new Rect();
    /**
     * Both icon rectangles are 60 by 60, moved onto the help box corners and rotated each draw, so
     * touch tests use where the icons were last drawn.
     */
    private RectF mDeleteDstRect = new RectF();//删除按钮的RectF
    private RectF mRotateDstRect = new RectF();//旋转按钮的RectF

    private Bitmap mDeleteBitmap;
    private Bitmap mRotateBitmap;
    /**
     * Letterboxed area of the view that shows the image; onDraw clips to it and mosaic touches
     * outside it are ignored.
     */
    private Rect mImageRect;//限定文字区域的矩形区域

    //=================模式记录参数====================
    private static final int IDLE_MODE = 2;//空闲模式
    private static final int MOVE_MODE = 3;//移动模式
    private static final int ROTATE_MODE = 4;//旋转模式
    private static final int DELETE_MODE = 5;

    /**
     * Text gesture state chosen on ACTION_DOWN and returned to IDLE_MODE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int mCurrentMode = IDLE_MODE;

    //==========================文字相关参数===================
    public int textX = 0;//位置,x坐标
    public int textY = 0;//位置,y坐标
    public float mTextRotateAngle = 0;
    private float mNewRotateAngle;
    private float mOldTextRotateAngle;
    public float mTextScale = 1;
    private float mOldTextScale;

    /**
     * Ensures the text is centered only on the first measure, not on every later one.
     */
    private boolean isInitLayout = true;
    private boolean isShowHelpBox = true;//显示辅助框
    private boolean mAutoNewLine = false;

    private String mText;//插入的文字内容（有换行符）
    /**
     * Lines of mText after wrapping, filled by parseText and read by drawText.
     */
    private List<String> mTextContents = new ArrayList<>(2);//分组文字内容(用于换行)
    private int mTextColor = Color.RED;
    /**
     * Time of the last ACTION_DOWN inside the help box; an ACTION_UP within 300 ms of it counts as
     * a tap on the text.
     */
    private long selectTime = 0;

    //==============================多点触控支持==============================
    private float mOldStartDistance = 0;
    private float mNewStartDistance = 0;
    /**
     * Finger angle, distance, scale and rotation are snapshotted on ACTION_POINTER_DOWN so each
     * two-finger move is measured against the start of the gesture, not the previous move.
     */
    private float mOldRotateAngle = 0;
    private final double ROTATION_STEP = 2;

    //===============================================================
    public CustomPaintView(Context context) {
        super(context);
        init(context);
        initView(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initView(context);
    }

    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initView(context);
    }

    @RequiresApi(api = 21)
    public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        initView(context);
    }

    //获取拖拽状态的监听-撤销功能
    public ActionStepListener getStepBackListener() {
        return actionStepListener;
    }

    //设置拖拽状态的监听-撤销功能
    public void setStepBackListener(ActionStepListener actionStepListener) {
        this.actionStepListener = actionStepListener;
    }

    //是否需要保存
    public boolean isNeedSave() {
        return needSave;
    }

    //设置当前模式
    public void setCurrentModel(EditModel model) {
        // Hides the help box on every mode switch; the eraser makes mLinePaint transparent, and
        // other modes restore mLineColor.
        isShowHelpBox = false;
        currentModel = model;
        if (currentModel == EditModel.DRAW_ERASER) {
            mLinePaint.setColor(Color.TRANSPARENT);//橡皮笔为透明色
        } else {
            mLinePaint.setColor(mLineColor);
        }
        invalidate();
    }

    public Rect getmImageRect() {
        return mImageRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line layer needs a measured size, so it is created here the first time measuring
        // gives a positive width and height.
        if (null == mLineDrawBit) generatorBit();
        if (isInitLayout) {
            //第一次测量时复位文字位置
            isInitLayout = false;
            resetView();
        }
    }

    //恢复初始位置
    public void resetView() {
        // Centers the text anchor in the view and drops the text, its wrapped lines, scale and
        // rotation.
        textX = getMeasuredWidth() / 2;
        textY = getMeasuredHeight() / 2;
        mTextRotateAngle = 0;
        mTextScale = 1;
        mText = null;
        mTextContents.clear();
    }

    public float getScale() {
        return mTextScale;
    }

    /**
     * 得到画笔层bitmap
     */
    private void generatorBit() {
        // Does nothing until the view has been measured, so mLineDrawBit and mPaintCanvas stay as
        // they were when width or height is 0.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mLineDrawBit = Bitmap.createBitmap(getMeasuredWidth(),
                    getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mPaintCanvas = new Canvas(mLineDrawBit);
        }
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        // All three stroke paints start 25 px wide; the mosaic paint's color is irrelevant because
        // updatePathMosaic uses its own paint.
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);//抗锯齿
        mLinePaint.setStyle(Paint.Style.STROKE);//设置非填充
        mLinePaint.setColor(Color.RED);//笔刷颜色
        mLinePaint.setStrokeWidth(25);//笔刷粗细

        mEraserPaint = new Paint();
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 抗锯齿
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);//实心笔触
        mEraserPaint.setStrokeWidth(25);

        fingerActions = new ArrayList<FingerAction>();

        mosaicoPaint = new Paint();
        mosaicoPaint.setAntiAlias(true);//抗锯齿
        mosaicoPaint.setStyle(Paint.Style.STROKE);//设置非填充
        mosaicoPaint.setStrokeWidth(25);//笔刷粗细
        mosaicoPaint.setColor(0xFF2A5CAA);//笔刷颜色

        mImageRect = new Rect();

        //确保调用onDraw()
        setWillNotDraw(false);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        debugPaint.setColor(Color.parseColor("#66ff0000"));//半透明红色

        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        mRotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotate_drag_icon);
        mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
        mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());

        // Icon destinations are fixed at CHAR_MIN_HEIGHT square whatever the icon bitmaps' own
        // sizes; mDeleteRect and mRotateRect select the whole source bitmap.
        mDeleteDstRect = new RectF(0, 0, CHAR_MIN_HEIGHT, CHAR_MIN_HEIGHT);
        mRotateDstRect = new RectF(0, 0, CHAR_MIN_HEIGHT, CHAR_MIN_HEIGHT);

        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TEXT_SIZE_DEFAULT);
        mTextPaint.setAntiAlias(true);//抗锯齿
        // The later call wins, so text is left-aligned and drawText computes the left edge itself
        // to center each line on textX.
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mHelpPaint.setColor(Color.WHITE);
        mHelpPaint.setStyle(Paint.Style.STROKE);//空心矩形框
        mHelpPaint.setAntiAlias(true);
        mHelpPaint.setStrokeWidth(4);

        mImageRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //如果宽或高为0,说明界面尺寸（有效对应区域）还未明确
        if (mImageWidth <= 0 || mImageHeight <= 0) return;

        //获取手绘的最大有效区域大小
        int paintWidth = right - left;
        // Example: a 1000x500 image in an 800x800 view gives scaleW 0.8 and scaleH 1.6, so the
        // smaller, 0.8, keeps the whole image visible.
        int paintHeight = bottom - top;

        //等比缩放
        float scaleW = paintWidth * 1.0f / mImageWidth;
        float scaleH = paintHeight * 1.0f / mImageHeight;
        float scale = scaleW < scaleH ? scaleW : scaleH;

        //对应有效区域大小
        int realW = (int) (mImageWidth * scale);
        int realH = (int) (mImageHeight * scale);
        // Continuing the example, realW 800 and realH 400 leave 400 px of height, split into realT
        // 200 top and bottom, with realL 0, giving the rect (0, 200, 800, 600).
        int realT = (paintHeight - realH) / 2;
        int realL = (paintWidth - realW) / 2;

        //设置限定区域（对于画线和文字是通用的）
        mImageRect.set(realL, realT, realL + realW, realT + realH);
    }

    //设置底图
    public void setResource(Bitmap bitmap) {
        // A null bitmap is ignored; otherwise the size and mosaic source are replaced, and
        // requestLayout makes onLayout recompute mImageRect for the new size.
        if (bitmap != null) {
            needSave = false;
            mImageWidth = bitmap.getWidth();
            mImageHeight = bitmap.getHeight();
            bmBaseLayer = bitmap;

            //根据当前图层resource动态生成马赛克层
            setMosaicResource(bmBaseLayer);
            //重新计算限定区域
            requestLayout();
            invalidate();
        }
    }

    //生成马赛克层
    public void setMosaicResource(Bitmap resource) {
        if(null != bmCoverStyle) bmCoverStyle.recycle();
        // Clears the whole stroke history, line strokes included, because replayed mosaic paths
        // are in the old image's pixel coordinates.
        fingerActions.clear();
        bmCoverStyle = BitmapUtils.getMosaic(resource);
        updatePathMosaic();//更新马赛克图层
    }

    //按照指定大小生成bitmap
    private Bitmap getBitmap(Bitmap bit, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bit, 0, 0, null);
        canvas.save();
        return bitmap;
    }

    //撤销上一步（包括线条和马赛克）
    public synchronized void retreatLastStep() {
        // Removes only the last stroke and rebuilds both layers from what remains, since neither
        // bitmap can be undone in place; the listener then gets the new count.
        if (null != fingerActions && fingerActions.size() > 0){
            //移除最后一步
            fingerActions.remove(fingerActions.size() - 1);
            //更新画线层和马赛克层
            updatePathLine();
            updatePathMosaic();
            postInvalidate();
            if (null != this.actionStepListener){
                //剩余总步数回调
                this.actionStepListener.onStepsCallBack(fingerActions.size());
                //一步结束
                this.actionStepListener.onOneStepDone();
            }
        }
    }

    //更新画笔层
    private void updatePathLine(){
        // The layer is thrown away and every line stroke repainted with the color it was drawn in,
        // and mLinePaint is then returned to the current mLineColor.
        if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
        //重新生成画笔层bitmap
        generatorBit();
        //按序重绘所有画笔路径
        for (FingerAction f : fingerActions){
            if (f.getPathType() == PathType.PATH_LINE){
                // Only PATH_LINE entries are replayed here; mosaic and eraser paths only affect
                // the mosaic layer.
                mLinePaint.setColor(f.getPathColor());
                mPaintCanvas.drawPath(f.getActionPath(), mLinePaint);
            }
        }
        mLinePaint.setColor(mLineColor);
    }

    //更新当前马赛克层
    private void updatePathMosaic() {
        // Builds the layer in image pixels from scratch on every call, so it costs two full-size
        // bitmap allocations each time.
        if (mImageWidth <= 0 || mImageHeight <= 0) return;
        if (null != bmMosaicLayer) bmMosaicLayer.recycle();//重建马赛克层
        bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);

        //生成可擦除层

        //基本操作
        Bitmap bmTouchLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);//画笔痕迹层
        // Stroke mask: mosaic paths are painted opaque, 20 px wide with rounded joins, then eraser
        // paths are cut out of the same mask with CLEAR.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);//作为canvas画笔
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setPathEffect(new CornerPathEffect(10f));
        p.setStrokeWidth(20);
        p.setColor(Color.BLUE);

        // Mosaic strokes are drawn before any eraser stroke regardless of their order in
        // fingerActions, so an eraser stroke removes mosaic drawn both before and after it.
        Canvas c = new Canvas(bmTouchLayer);
        //先画一层
        for (FingerAction f : fingerActions){
            if (f.getPathType() == PathType.PATH_MOSAIC){
                p.setStrokeWidth(20);
                c.drawPath(f.getActionPath(), p);
            }
        }

        //再擦一层
        p.setColor(Color.TRANSPARENT);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (FingerAction f : fingerActions){
            if (f.getPathType() == PathType.PATH_ERASER){
                p.setStrokeWidth(20);
                c.drawPath(f.getActionPath(), p);
            }
        }

        //生成马赛克层
        c.setBitmap(bmMosaicLayer);
        // The reused canvas now targets the output layer, which is cleared and filled with the
        // full mosaic texture before masking.
        c.drawARGB(0, 0, 0, 0);//清空为透明
        c.drawBitmap(bmCoverStyle, 0, 0, null);
        p.reset();
        p.setAntiAlias(true);
        // DST_IN keeps texture pixels only where the mask has alpha, so mosaic shows under the
        // remaining strokes and is transparent elsewhere.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawBitmap(bmTouchLayer, 0, 0, p);
        p.setXfermode(null);
        c.save();

        bmTouchLayer.recycle();//回收中间层
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int color) {
        // Updates the paint at once so the next stroke uses the color; strokes already drawn keep
        // the color stored in their FingerAction.
        mLineColor = color;
        mLinePaint.setColor(mLineColor);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        // Ignored outside text mode; in text mode it marks the edit as needing save and shows the
        // help box.
        if (currentModel == EditModel.DRAW_TEXT) {
            needSave = true;
            isShowHelpBox = true;
            mTextColor = color;
            mTextPaint.setColor(mTextColor);
        }
    }

    /****
     * 设置文字（直接画文字层）
     * @param text
     */
    public void setText(String text) {
        // Only takes effect in text mode; wrapping is not done here but on the next onDraw through
        // parseText.
        if (currentModel == EditModel.DRAW_TEXT) {
            if (actionStepListener != null) actionStepListener.onOneStepStart();
            needSave = true;
            isShowHelpBox = true;
            mText = text;
            invalidate();
        }

    }

    public String getText() {
        return mText;
    }

    /****
     * 解析文字分行
     */
    protected void parseText() {
        // Runs on every onDraw, rebuilding mTextContents from mText against the current mImageRect
        // width; an empty or null mText leaves the list untouched.
        if (!TextUtils.isEmpty(mText)) {
            mTextContents.clear();

            StringBuilder sbNewText = new StringBuilder();

            //需要填充的文字宽度
            int valiedWidth = mImageRect.width() - PADDING * 2;

            //一行的总体宽度
            if (mTextPaint.measureText(mText) <= valiedWidth) {
                //如果长度满足单行显示
                sbNewText.append(mText);
            } else {
                //如果长度大于画布宽度
                float currTextW = 0;
                char currc;
                int ti = 0;
                String nowChar;
                // Greedy wrap by single characters. Example: with a usable width of 300 and each
                // character measuring 40, seven characters reach 280 and stay, the eighth makes
                // 320, so a line break is inserted instead.
                while (ti != mText.length()) {
                    currc = mText.charAt(ti);
                    nowChar = String.valueOf(currc);
                    float charW = mTextPaint.measureText(nowChar);
                    currTextW += charW;
                    // currTextW == charW accepts the first character of a line even when it alone
                    // is wider than the line, so the loop always advances.
                    if (currTextW <= valiedWidth || currTextW == charW) {
                        sbNewText.append(currc);
                    } else {
                        sbNewText.append("\n");
                        currTextW = 0;
                        // After a break the width restarts at 0 and ti is stepped back so the
                        // rejected character is measured again as the first character of the new
                        // line.
                        ti--;
                    }
                    ti++;
                }
            }

            //得到了最新的插入换行符
            String[] splits = sbNewText.toString().replaceAll("\r", "\\n").split("\n");
            // Splitting on line feeds turns both the inserted breaks and any breaks in mText into
            // separate entries.
            for (String str : splits) {
                mTextContents.add(str);
            }
        }
    }


    public Paint getLinePaint() {
        return mLinePaint;
    }

    public void setWidth(float width) {
        mLinePaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //【0】文字和画笔不能超出限定区域
        canvas.clipRect(mImageRect);

        //【1】绘制马赛克层（在粘贴和橡皮擦图层的最下面）
        if (null != bmMosaicLayer) canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);

        //【2】绘制画笔层
        if (null != mLineDrawBit) canvas.drawBitmap(mLineDrawBit, 0, 0, null);

        //【3】添加文字
        if (!TextUtils.isEmpty(mText)) {
            // Parsing and drawing happen together so the help box and icon rectangles always match
            // the text just drawn.
            parseText();
            drawContent(canvas);
            // While the text is edited and its box is shown, onOneStepDone fires on every redraw,
            // not once per edit.
            if (needSave && isShowHelpBox) {
                if (null != actionStepListener) actionStepListener.onOneStepDone();
            }
        }

    }

    //绘制文字内容（画框）
    private void drawContent(Canvas canvas) {
        //绘制文字
        drawText(canvas);
        //赋值删除和旋转图标的位置,限定在[0,0,CHAR_MIN_HEIGHT, CHAR_MIN_HEIGHT]区域内
        int offsetValue = (int) mDeleteDstRect.width() >> 1;
        // offsetValue is half of 60, 30, so each icon is centered on a corner: delete on the
        // top-left, rotate on the bottom-right.
        mDeleteDstRect.offsetTo(mHelpBoxRect.left - offsetValue, mHelpBoxRect.top - offsetValue);
        mRotateDstRect.offsetTo(mHelpBoxRect.right - offsetValue, mHelpBoxRect.bottom - offsetValue);

        //删除和旋转图标位置（按照当前缩放和旋转角，需要重新计算出新的限定框）
        RectUtil.rotateRect(mDeleteDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);
        // The icon rectangles are rotated about the box center by the current angle so their drawn
        // place and touch area follow the rotated frame.
        RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);
        ////绘制按钮（框框）
        if (isShowHelpBox) {
            // The frame and its four filled 20 px corner squares are drawn under a canvas rotation
            // and restored afterwards; the icons are drawn unrotated at their already-rotated
            // positions.
            int cornerWidth = 10;
            canvas.save();
            mHelpPaint.setStyle(Paint.Style.STROKE);
            //绕中中心的框框旋转
            canvas.rotate(mTextRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
            canvas.drawRect(mHelpBoxRect, mHelpPaint);

            //额外绘制边上的四个角
            mHelpPaint.setStyle(Paint.Style.FILL);
            //上左
            canvas.drawRect(mHelpBoxRect.left - cornerWidth, mHelpBoxRect.top - cornerWidth, mHelpBoxRect.left + cornerWidth, mHelpBoxRect.top + cornerWidth, mHelpPaint);
            //上右
            canvas.drawRect(mHelpBoxRect.right - cornerWidth, mHelpBoxRect.top - cornerWidth, mHelpBoxRect.right + cornerWidth, mHelpBoxRect.top + cornerWidth, mHelpPaint);
            //下左
            canvas.drawRect(mHelpBoxRect.left - cornerWidth, mHelpBoxRect.bottom - cornerWidth, mHelpBoxRect.left + cornerWidth, mHelpBoxRect.bottom + cornerWidth, mHelpPaint);
            //下右
            canvas.drawRect(mHelpBoxRect.right - cornerWidth, mHelpBoxRect.bottom - cornerWidth, mHelpBoxRect.right + cornerWidth, mHelpBoxRect.bottom + cornerWidth, mHelpPaint);
            canvas.restore();

            //绘制旋转和删除按钮
            //上角
            canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, null);
            //下角
            canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null);
        }
    }

    //绘制文字
    private void drawText(Canvas canvas) {
        drawText(canvas, textX, textY, mTextScale, mTextRotateAngle);
    }

    //绘制引用文字
    public void drawText(Canvas canvas, int _x, int _y, float scale, float rotate) {
        // Does nothing when no lines are parsed; otherwise it measures, places and draws every
        // line at the given anchor, scale and rotation, and leaves mTextRect and mHelpBoxRect set.
        if (!ListUtil.isEmpty(mTextContents)) {
            int x = _x;
            int y = _y;

            int align_x = x;
            int align_y = y;

            int text_height = 0;
            // mTextRect starts empty at the origin and each line's bounds are folded into it by
            // RectUtil.rectAddV with TEXT_TOP_PADDING.
            mTextRect.set(0, 0, 0, 0);

            //从[0,0]点开始绘制
            Rect tempRect = new Rect();
            int textWidth = 0;

            //获取总体高度
            for (int i = 0; i < mTextContents.size(); i++) {
                String text = mTextContents.get(i);
                int temp = (int) mTextPaint.measureText(text);
                if (temp > textWidth) textWidth = temp;
                mTextPaint.getTextBounds(text, 0, text.length(), tempRect);
                // Each line counts as at least CHAR_MIN_HEIGHT tall; after the loop text_height
                // holds the last line's value and sets the spacing of every line.
                text_height = Math.max(CHAR_MIN_HEIGHT, tempRect.height()); //  可能出现负数高度

                // An empty or blank line can measure zero height, so it is given a 0-wide,
                // text_height-tall box to still take up vertical space.
                if (tempRect.height() <= 0) {
                    tempRect.set(0, 0, 0, text_height);
                }
                RectUtil.rectAddV(mTextRect, tempRect, TEXT_TOP_PADDING);
            }

            // Moves the block so it is horizontally centered on textX and its top sits one line
            // height above textY, the first baseline.
            mTextRect.offset(align_x - textWidth / 2, align_y - text_height);
            // Example: a 200x60 text rect gives a 264x124 help box before scaling.
            mHelpBoxRect.set(mTextRect.left - PADDING,
                    mTextRect.top - PADDING,
                    mTextRect.right + PADDING,
                    mTextRect.bottom + PADDING);

            //缩放基于外框来说的
            RectUtil.scaleRect(mHelpBoxRect, scale);

            // Scale and rotation are applied to the canvas around the help box center, so the text
            // glyphs themselves are never resized by changing the paint.
            canvas.save();
            //参考框缩放
            canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
            //参考框旋转
            canvas.rotate(rotate, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());

            //实际的绘制项
            int draw_text_y = align_y;
            for (int i = 0; i < mTextContents.size(); i++) {
                canvas.drawText(mTextContents.get(i), align_x - textWidth / 2, draw_text_y, mTextPaint);
                // Each following baseline is one line height plus TEXT_TOP_PADDING lower, e.g. 60
                // + 10 = 70 px apart.
                draw_text_y += text_height + TEXT_TOP_PADDING;
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        //编辑模式的判读
        if (currentModel == EditModel.DRAW_NONE) {
            // DRAW_NONE leaves handling to View; in every other mode super still sees the event
            // but its result is discarded.
            ret = super.onTouchEvent(event);
        } else {
            super.onTouchEvent(event);
            //文字编辑模式
            if (currentModel == EditModel.DRAW_TEXT) {
                //获取多点触控个数
                int pCount = event.getPointerCount();
                if (pCount == 1) ret = handleTextModelSingleTouch(event);
                else ret = handleTextModelMultipleTouch(event);
            } else {
                //处理马赛克和划线状态
                ret = handleLineModeTouch(event);
            }
        }
        return ret;
    }

    //划线和马赛克处理手段
    private boolean handleLineModeTouch(MotionEvent event) {
        // Returns true for DOWN and MOVE so the view keeps receiving the stroke, and false on UP
        // or CANCEL.
        boolean diapathEvent = false;
        float currentX = event.getX();
        float currentY = event.getY();

        //针对坐标的转换进行限定
        if (currentModel == EditModel.DRAW_MOSAIC) {
            //过滤非法情况
            if (mImageWidth <= 0 || mImageHeight <= 0) return false;

            // Mosaic strokes must be in image pixels, so touches outside mImageRect are dropped
            // before the conversion.
            if (currentX < mImageRect.left || currentX > mImageRect.right || currentY < mImageRect.top || currentY > mImageRect.bottom)
                return false;

            //尺寸转换倍数
            float kx = (mImageRect.right - mImageRect.left) * 1.0f / mImageWidth;
            // Example: mImageRect (0, 200, 800, 600) over a 1000-wide image gives kx 0.8, so a
            // touch at (400, 400) maps to (500, 250).
            currentX = (int) ((currentX - mImageRect.left) / kx);
            currentY = (int) ((currentY - mImageRect.top) / kx);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Every new stroke records the current line color and a path type from the mode; a
                // mode with no matching type leaves the type null.
                if (actionStepListener != null) actionStepListener.onOneStepStart();

                diapathEvent = true;
                fingerAction = new FingerAction();
                fingerAction.getActionPath().moveTo(currentX, currentY);
                fingerAction.setPathColor(mLineColor);
                if (currentModel == EditModel.DRAW_MOSAIC)
                    fingerAction.setPathType(PathType.PATH_MOSAIC);//马赛克模式
                if (currentModel == EditModel.DRAW_ERASER)
                    fingerAction.setPathType(PathType.PATH_ERASER);//橡皮擦模式
                if (currentModel == EditModel.DRAW_LINE)
                    fingerAction.setPathType(PathType.PATH_LINE);


                lastX = currentX;
                lastY = currentY;

                break;
            case MotionEvent.ACTION_MOVE:
                diapathEvent = true;
                float dx = Math.abs(currentX - lastX);
                float dy = Math.abs(currentY - lastY);
                // contains() stops the same stroke from being added again on each later move.
                if (!fingerActions.contains(fingerAction)) {
                    fingerActions.add(fingerAction);
                }
                //记录手势路径
                fingerAction.getActionPath().quadTo(lastX, lastY, currentX, currentY);
                // Each segment is a quadratic curve using the previous touch point as its control
                // point.
                lastX = currentX;
                lastY = currentY;
                needSave = true;
                //针对当前模式重新渲染图层
                if (currentModel != EditModel.DRAW_LINE) {
                    // Mosaic and eraser modes rebuild the whole mosaic layer on each move; line
                    // mode paints the entire path so far onto the line layer directly.
                    updatePathMosaic();
                } else {
                    mPaintCanvas.drawPath(fingerAction.getActionPath(),
                            currentModel == EditModel.DRAW_ERASER ? mEraserPaint : mLinePaint);
                }
                postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The step count is reported on every release, and onOneStepDone only when
                // something has been drawn since the last save reset.
                diapathEvent = false;
                if (null != this.actionStepListener)
                    actionStepListener.onStepsCallBack(fingerActions.size());
                if (needSave && null != actionStepListener) actionStepListener.onOneStepDone();
                break;
        }
        return diapathEvent;
    }


    /**
     * 处理文字编辑中的单点触屏事件
     */
    private boolean handleTextModelSingleTouch(MotionEvent event) {
        // Hit-tests the delete icon first, then the rotate icon, then the help box, so where they
        // overlap the icons win.
        boolean diapathEvent = false;
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //文字层操作
                if (mDeleteDstRect.contains(currentX, currentY)) {
                    isShowHelpBox = true;
                    mCurrentMode = DELETE_MODE;
                    if (actionStepListener != null) actionStepListener.onOneStepStart();
                } else if (mRotateDstRect.contains(currentX, currentY)) {
                    isShowHelpBox = true;
                    mCurrentMode = ROTATE_MODE;
                    // Rotation deltas are measured from the rotate icon's center, not from where
                    // the finger landed, so the first move includes that offset.
                    float pointX = mRotateDstRect.centerX();
                    float pointY = mRotateDstRect.centerY();
                    lastX = pointX;
                    lastY = pointY;
                    diapathEvent = true;
                    if (actionStepListener != null) actionStepListener.onOneStepStart();
                } else if (mHelpBoxRect.contains(currentX, currentY)) {
                    isShowHelpBox = true;
                    mCurrentMode = MOVE_MODE;
                    lastX = currentX;
                    lastY = currentY;
                    selectTime = System.currentTimeMillis();
                    //事件派发
                    diapathEvent = true;
                    if (actionStepListener != null) actionStepListener.onOneStepStart();
                } else {
                    isShowHelpBox = true;
                }

                // Delete acts immediately on touch down: the text is cleared and recentred, and
                // the step is reported as finished without waiting for UP.
                if (mCurrentMode == DELETE_MODE) {
                    mCurrentMode = IDLE_MODE;
                    resetView();//删除文字并复位
                    if (actionStepListener != null) actionStepListener.onOneStepDone();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves do nothing unless the help box is shown; a touch down in text mode always
                // shows it.
                if (isShowHelpBox) {
                    diapathEvent = true;
                    needSave = true;
                    //移动模式
                    if (mCurrentMode == MOVE_MODE) {
                        mCurrentMode = MOVE_MODE;
                        // Move mode shifts the text anchor by the finger delta; adding floats to
                        // the int fields drops fractions on each step.
                        float dx = currentX - lastX;
                        float dy = currentY - lastY;
                        textX += dx;
                        textY += dy;
                        invalidate();
                        lastX = currentX;
                        lastY = currentY;
                    } else if (mCurrentMode == ROTATE_MODE) {
                        mCurrentMode = ROTATE_MODE;
                        // Rotate mode passes the finger delta to updateRotateAndScale, which
                        // treats it as a drag of the rotate icon about the box center.
                        float dx = currentX - lastX;
                        float dy = currentY - lastY;
                        updateRotateAndScale(dx, dy);
                        invalidate();
                        lastX = currentX;
                        lastY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                diapathEvent = false;
                mCurrentMode = IDLE_MODE;

                //判断当前是否点击文字编辑
                long currentTime = System.currentTimeMillis();

                // A release within 300 ms of the last touch down inside the box is reported as a
                // text tap, and then onOneStepDone is not sent for that release.
                if (currentTime - selectTime < 300L && null != actionStepListener) {
                    actionStepListener.onTextClick();
                } else if (needSave && null != actionStepListener) {
                    actionStepListener.onOneStepDone();
                }
                break;
        }
        return diapathEvent;
    }

    /**
     * 处理文字编辑中的多点触屏事件
     */
    private boolean handleTextModelMultipleTouch(MotionEvent event) {
        // Always returns false; it only updates scale, rotation and the gesture snapshot.
        boolean diapathEvent = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                float x_1 = event.getX(0);
                float x_2 = event.getX(1);
                float y_1 = event.getY(0);
                float y_2 = event.getY(1);
                float delX = x_2 - x_1;
                float delY = y_2 - y_1;
                //计算当前两指间距离
                mNewStartDistance = (float) Math.sqrt(delX * delX + delY * delY);
                //滑动距离的缩放系数
                float scale = mNewStartDistance / mOldStartDistance;
                // The new scale is the starting scale times the ratio of the current finger
                // distance to the distance at ACTION_POINTER_DOWN.
                float newscale = mOldTextScale * scale;
                //计算最新缩放系数和角度
                mNewRotateAngle = (float) (Math.toDegrees(Math.atan2(delX, delY)));
                //滑动角度两指间旋转角度差
                float rotdiff = mOldRotateAngle - mNewRotateAngle;
                // Scales outside the range 0.1 to 10 are ignored, and so is the rotation for that
                // move.
                if (newscale < 10f && newscale > .1f) {
                    // Only one of scale and rotation changes per move: the scale change doubled is
                    // compared with the angle change in degrees. Example: scale 1.0 to 1.2 scores
                    // 0.4, while a 5 degree turn scores 5, so the turn wins.
                    float newrot = Math.round((mOldTextRotateAngle + rotdiff) / 1.0f);

                    //缩放与旋转中取变化更大的一项
                    if (Math.abs(2 * (newscale - mTextScale)) > Math.abs(newrot - mTextRotateAngle))
                        mTextScale = newscale;
                    else
                        mTextRotateAngle = newrot % 360;
                }

                // Keeps the angle a whole number of degrees and, through % 360, between -360 and
                // 360.
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Uses pointers 0 and 1 and stores their distance and angle as the baseline for
                // the moves that follow.
                float x1 = event.getX(0);
                float x2 = event.getX(1);
                float y1 = event.getY(0);
                float y2 = event.getY(1);
                float dx = x2 - x1;
                float dy = y2 - y1;
                //两点的距离
                mNewStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
                mOldStartDistance = mNewStartDistance;
                mOldRotateAngle = (float) (Math.toDegrees(Math.atan2(dx, dy)));
                mOldTextScale = mTextScale;
                mOldTextRotateAngle = mTextRotateAngle;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers hides the help box; the next single touch down shows
                // it again.
                isShowHelpBox = false;
                break;
        }
        return diapathEvent;
    }


    public Point getTextPosition() {
        Point point = new Point(textX, textY);
        return point;
    }

    public float getTextScale() {
        return mTextScale;
    }

    public float getTextRotateAngle() {
        return mTextRotateAngle;
    }


    //旋转角度和缩放变换
    public void updateRotateAndScale(float dx, float dy) {

        //辅助框中心
        float c_x = mHelpBoxRect.centerX();
        // Scaling and rotation come from the rotate icon being dragged: the change in its distance
        // from the help box center sets the scale and the angle between its old and new directions
        // sets the rotation.
        float c_y = mHelpBoxRect.centerY();

        //旋转按钮中心及移动后的位置
        float x = mRotateDstRect.centerX();
        float y = mRotateDstRect.centerY();
        float n_x = x + dx;
        float n_y = y + dy;

        //修改向量
        float xa = x - c_x;
        float ya = y - c_y;
        float xb = n_x - c_x;
        float yb = n_y - c_y;

        // Example: icon at (100, 0) from the center dragged by (0, 100) to (100, 100) gives
        // lengths 100 and about 141.4, so the scale grows by about 1.414.
        float srcLen = (float) Math.sqrt(xa * xa + ya * ya);
        float curLen = (float) Math.sqrt(xb * xb + yb * yb);
        float scale = curLen / srcLen;
        //每次缩放叠加
        mTextScale *= scale;

        // A step that would make the scaled box narrower than 70 px is undone, and the rotation is
        // then skipped for that step.
        if (mTextScale * mHelpBoxRect.width() < (CHAR_MIN_HEIGHT + 10)) {
            //小于最小尺寸时撤销本次缩放
            mTextScale /= scale;
        } else {
            //矩阵内积（投影角）[0,180度]
            double cos = (xa * xb + ya * yb) / (srcLen * curLen);
            // Float rounding can push the cosine just past plus or minus 1, where acos would give
            // NaN, so such a step is skipped.
            if (cos > 1 || cos < -1) return;
            //弧度计算角度
            float angle = (float) Math.toDegrees(Math.acos(cos));
            //检查叉乘判断正位负（注意图片旋转角向顺时针增加）
            float calmat = xa * yb - xb * ya;
            // acos only gives 0 to 180 degrees; the sign of the cross product picks the direction.
            // In the example the cosine is about 0.707, 45 degrees, and the cross product 100 *
            // 100 is positive, so the angle grows by 45.
            int flag = 1;
            if (calmat > 0) flag = 1;
            else flag = -1;
            angle *= flag;
            mTextRotateAngle += angle;
        }

    }


    /**
     * 释放bitmap资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the line layer when the view leaves the window; onAttachedToWindow rebuilds it
        // from fingerActions.
        if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
        mLineDrawBit = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds and repaints only if the view already has a measured size, since generatorBit
        // needs one.
        if (null == mLineDrawBit && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) updatePathLine();
    }

    /**
     * 获得笔锋Bitmap
     */
    public Bitmap getPaintBit() {
        return mLineDrawBit;
    }

    //得到马赛克图层
    public Bitmap getBmMosaicLayer() {
        return bmMosaicLayer;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the stroke history, rebuilds an empty line layer and resets the text, reporting 0
        // steps to the listener.
        if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
        isShowHelpBox = false;
        needSave = false;
        fingerActions.clear();
        if (null != actionStepListener) actionStepListener.onStepsCallBack(fingerActions.size());
        //清空后重建图层
        generatorBit();
        //复位文字
        resetView();
        postInvalidate();
    }


    /**
     * DRAW_NONE passes touches to View, DRAW_TEXT edits the text, and the other three record
     * strokes.
     */
    public enum EditModel {
        DRAW_NONE, DRAW_LINE, DRAW_MOSAIC, DRAW_ERASER, DRAW_TEXT
    }


    //用PathType来标记手势记录的Path的类型，是马赛克的，还是画笔、橡皮擦的
    public enum PathType {
        /**
         * Line paths are replayed onto the line layer; mosaic and eraser paths build the mosaic
         * mask.
         */
        PATH_LINE,//画笔
        PATH_MOSAIC,//马赛克
        PATH_ERASER,//橡皮擦
    }


    /**
     * 用户得到过程回调
     */
    public interface ActionStepListener {
        /**
         * onOneStepStart is sent on touch down in stroke mode, on setText and on text icon or box
         * hits; onOneStepDone when such an edit is finished.
         */
        void onOneStepStart();//开始一步绘制（线条或者单个文字编辑）
        void onOneStepDone();//完成一步绘制（线条或者单个文字编辑）
        void onTextClick();//点击文字可以弹出键盘等进行编辑
        void onStepsCallBack(int steps);//得到绘制步数
    }

    //用FingerAction记录每次的手势Path
    class FingerAction {
        /**
         * Holds view coordinates for lines and image pixel coordinates for mosaic strokes,
         * depending on the mode it was recorded in.
         */
        private Path actionPath = new Path();

        /**
         * Only used when replaying PATH_LINE strokes.
         */
        private int pathColor;

        private PathType pathType;

        public FingerAction() {
            super();
        }

        public FingerAction(PathType type) {
            super();
            pathType = type;
        }

        public Path getActionPath() {
            return actionPath;
        }

        public void setActionPath(Path actionPath) {
            this.actionPath = actionPath;
        }

        public PathType getPathType() {
            return pathType;
        }

        public void setPathType(PathType pathType) {
            this.pathType = pathType;
        }

        public int getPathColor() {
            return pathColor;
        }

        public void setPathColor(int pathColor) {
            this.pathColor = pathColor;
        }

    }


}
