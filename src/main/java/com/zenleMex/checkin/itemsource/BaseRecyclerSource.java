package com.zenleMex.checkin.itemsource;

/** 列表里一行的数据 */
public abstract class BaseRecyclerSource {
}
