/*
 * Keeps the item list a recycler adapter shows for shareable files, wrapping each KdFileInfo in a
 * ShareFileItemSource that carries the select-mode flag fixed at construction. The addAll
 * overloads append items, some also passing a from value or FileType, or marking items checked by
 * position. The _addAll overloads instead check items whose id matches one in a given list. The
 * list itself is handed out by reference, so the adapter and this holder share the same contents
 * until clearSource empties it.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareFileSourceHolder {
    
    private List<BaseRecyclerSource> mFileListData;
    private boolean mSelectMode = false;

    public ShareFileSourceHolder(boolean selectMode) {
    	mSelectMode = selectMode;
        mFileListData = new ArrayList<BaseRecyclerSource>();
    }
    
    /**
     * checkList positions index the whole list, not only the new items: with 3 items already held
     * and 2 added, positions 3 and 4 check the new ones, and any position at or past the size
     * throws.
     */
    public void addAll(List<KdFileInfo> KdDocInfos,List<Integer> checkList){
    	for (KdFileInfo fileinfo:KdDocInfos) {
			mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode));
		}
    	for (Integer pos : checkList) {
    		((ShareFileItemSource) mFileListData.get(pos)).setChecked(true);
		}
        
    }

	 public void addAll(List<KdFileInfo> KdDocInfos,List<Integer> checkList,int from){
	    	for (KdFileInfo fileinfo:KdDocInfos) {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,from));
			}
	    	for (Integer pos : checkList) {
	    		((ShareFileItemSource) mFileListData.get(pos)).setChecked(true);
			}
	        
	    }
    
    public void addAll(List<KdFileInfo> KdDocInfos){
        for (KdFileInfo fileinfo:KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode));
        }
    }
    
    public void addAll(List<KdFileInfo> KdDocInfos, KdFileMainViewHolder.FileType fileType){
        for (KdFileInfo fileinfo:KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,fileType));
        }
    }
    
    public void addAll(List<KdFileInfo> KdDocInfos, int from){
        for (KdFileInfo fileinfo:KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,from));
        }
    }

	public void _addAll(List<KdFileInfo> infos, List<KdFileInfo> allList) {
		for (KdFileInfo fileinfo:infos) {
			// Items start checked only in select mode and only when the list is non-empty and
			// holds a matching id; otherwise each item is added unchecked.
			if (mSelectMode && allList != null && !allList.isEmpty() && contain(allList,fileinfo)) {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode, true));
			} else {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode));
			}
		}
	}

	public void _addAll(List<KdFileInfo> infos, List<KdFileInfo> allList, int from) {
		for (KdFileInfo fileinfo:infos) {
			if (mSelectMode && allList != null && !allList.isEmpty() && contain(allList,fileinfo)) {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,true,from));
			} else {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,from));
			}
		}
	}

	public void _addAll(List<KdFileInfo> infos, List<KdFileInfo> allList, KdFileMainViewHolder.FileType fileType) {
		for (KdFileInfo fileinfo:infos) {
			if (mSelectMode && allList != null && !allList.isEmpty() && contain(allList,fileinfo)) {
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,true,fileType));
			} else {
				// Unlike the other two _addAll overloads, this one passes the unchecked state
				// explicitly alongside the fileType.
				mFileListData.add(new ShareFileItemSource(fileinfo,mSelectMode,false, fileType));
			}
		}
	}

	/**
	 * Linear scan comparing ids without regard to case, so "AB12" matches "ab12"; each call to
	 * _addAll costs about infos times allList comparisons.
	 */
	private boolean contain(final List<KdFileInfo> allList, final KdFileInfo info1) {
		for (KdFileInfo info2: allList) {
			if (info2.getTpOrFileId().equalsIgnoreCase(info1.getTpOrFileId())){
				return true;
			}
		}
		return false;
	}
    
    public void clearSource() {
        mFileListData.clear();
    }

    /**
     * 获取数据源
     * 
     * @return
     */
    public List<BaseRecyclerSource> getFileListData() {
        // Returns the live list, so changes made through it change this holder's contents.
        return mFileListData;
    }

    /**
     * 获取数据源数量
     * 
     * @return
     */
    public int getSize() {
        return mFileListData.size();
    }
    
    /**
     * 获取ItemInfos
     * @param position
     * @return
     */
    public KdFileInfo getDocInfos(int position){
    	// Positions past the end give null; the cast holds because every add in this class creates
    	// a ShareFileItemSource.
    	if(position < mFileListData.size()){
    		return ((ShareFileItemSource) mFileListData.get(position)).getItemInfos();
    	}
        return null;
    }
    
    public ShareFileItemSource get(int position){
    	if(position < mFileListData.size()){
    		return (ShareFileItemSource)mFileListData.get(position);
    	}
    	return null;
    }

    public boolean isEmpty() {
        return mFileListData.isEmpty();
    }
}
