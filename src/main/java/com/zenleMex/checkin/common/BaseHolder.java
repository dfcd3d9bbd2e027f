/*
 * Base for row holders that keep a Context and read their widget settings from XML attributes
 * through initAttars.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.util.AttributeSet;

/** 绑定一行布局的持有者; 子类按 xml 属性设置各个控件 */
public abstract class BaseHolder {
    protected Context mContext;

    public BaseHolder(Context context) {
        mContext = context;
    }

    public abstract void initAttars(AttributeSet attributeSet);
}
