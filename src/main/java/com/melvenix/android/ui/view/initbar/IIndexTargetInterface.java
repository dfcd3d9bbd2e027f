package com.melvenix.android.ui.view.initbar;

/**
 * @Description: 该接口用于城市的拼音
 */
public interface IIndexTargetInterface {
	/**
	 * 城市拼音，即检索目标
	 */
	String getTarget();
}
