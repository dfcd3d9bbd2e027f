/*
 * An abstract index bean that adds a stored pinyin string to BaseIndexTagBean, while leaving
 * getTarget to subclasses.
 */
package com.melvenix.android.ui.view.initbar;

/**
 * @Description: 该助手类用于设置拼音的索引和汉字
 */
public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements IIndexTargetInterface{

	private String pyCity;
	/**
	 * 城市拼音
	 */
	public String getPyCity() {
		return pyCity;
	}

	/**
	 * 城市拼音
	 */
	public void setPyCity(String pyCity) {
		this.pyCity = pyCity;
	}

}
