/*
 * Lets the user pick people from the device's phone contacts and returns the picks to the screen
 * that started it. onCreate loads every phone-number row into personDetailList, ticks rows whose
 * number matches a person already passed in through IntentExtraData, and shows them in a
 * RecyclerView with an index bar. Row clicks and bottom-chip clicks both go through selectPerson,
 * which edits the two parallel selection lists and then has refreshBottomView rebuild the chip bar
 * and the button label. A row's localPhone flag serves as its tick mark. Each call to finish
 * stores selectedPersonDetails back into IntentExtraData before the activity closes.
 */
package com.melvenix.android.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.initbar.CityAdapter;
import com.melvenix.android.ui.view.initbar.IndexBar;
import com.melvenix.android.ui.view.initbar.TitleItemDecoration2;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.KLog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

public class PhoneDirectoryActivity extends SwipeBackActivity {

    private static String TAG = "PhoneDirectoryActivity";

    /**
     * Kept in step with selectedPersonId: the entry at index i here belongs to the id at index i
     * there, and selectPerson relies on that to remove by position.
     */
    private List<PersonDetail> selectedPersonDetails;
    private List<String> selectedPersonId = new ArrayList<String>();

    // 底部选择布局
    private LinearLayout selectedPersonLayout;
    private HorizontalScrollView horizontalScrollView;
    private Button confirmBtn;
    /**
     * Full contact list shared by the adapter, the title decoration and the index bar. Ticks are
     * kept by flipping localPhone on these same objects.
     */
    private List<PersonDetail> personDetailList;


    private RecyclerView mRv;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;
    private String btnName;



    /**
     * The tag holds the person id. Passing a null person means this click can only remove an
     * existing selection, never add one.
     * Set on each chip of the bottom bar; the person's row in the list loses its tick as well.
     */
    private View.OnClickListener deleteBtnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clears the tick on every row whose id matches the chip's tag. selectPerson then
            // removes the person because the id is already selected, and the null person means
            // nothing can be added back.
            for (PersonDetail row : personDetailList) {
                if (row.id.equals(v.getTag())) {
                    row.localPhone = false;
                }
            }
            selectPerson(v.getTag() + "", null);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_directory);

        personDetailList = getAllPhoneContacts();
        selectedPersonDetails = new ArrayList<PersonDetail>();
        // Assumes the caller stored a list, possibly empty, before starting this screen; a null
        // here would throw on size().
        List<PersonDetail> mSelectedPersons = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        if (mSelectedPersons.size() > 0) {
            for (int i = 0; i < mSelectedPersons.size(); i++) {
                for(int j=0;j<personDetailList.size();j++){
                    // Matching is by normalized phone number, not by id, because contact ids are
                    // regenerated on each load. The tick is toggled rather than set, so a row
                    // matched an even number of times ends up unticked.
                    if (personDetailList.get(j).Phone.equals(mSelectedPersons.get(i).Phone)) {
                        selectedPersonId.add(mSelectedPersons.get(i).id);
                        personDetailList.get(j).localPhone = !personDetailList
                                .get(j).localPhone;
                    }
                }

            }
            // Every passed-in person is kept, including those with no matching contact row. Those
            // keep their own localPhone value, which decides the chip style in refreshBottomView.
            selectedPersonDetails.addAll(mSelectedPersons);
        }
        initView();
        initListener();
        if (mSelectedPersons.size() > 0) {
            // A copy is passed because refreshBottomView clears selectedPersonDetails before
            // iterating its argument; passing the list itself would leave an empty selection.
            refreshBottomView(new ArrayList<PersonDetail>(selectedPersonDetails));
        }
    }

    private void initView() {
        //初始化索引条和侧边栏提示字符TextView,得到LinearLayoutManager
        mRv = (RecyclerView) findViewById(R.id.rv);
        // The same manager is handed to the index bar so it can scroll the list to the section for
        // a tapped letter.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));

        selectedPersonLayout = (LinearLayout) findViewById(R.id.selected_person_layout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScoll_view);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        btnName = getResources().getString(R.string.btn_start);
        // The adapter is created even when there are no contacts, so initListener and
        // refreshBottomView can use it without a null check. It is only attached to the list when
        // rows exist.
        mAdapter = new CityAdapter(this);
        if (personDetailList.size() > 0) {
            mAdapter.setmDatas(personDetailList);
            mRv.setAdapter(mAdapter);
            //添加分割线
            mRv.addItemDecoration(new TitleItemDecoration2(this, personDetailList));
            //侧边栏显示
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(false)
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(personDetailList);//设置数据
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Flips the row's tick before selectPerson runs, so the tick and the selection
                // change together: a ticked row is added and an unticked one is removed.
                personDetailList.get(position).localPhone = !personDetailList.get(position).localPhone;
                mAdapter.setmDatas(personDetailList);
                mAdapter.notifyDataSetChanged();
                selectPerson(personDetailList.get(position).id, personDetailList.get(position));
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(R.string.mobile_contact);
        getTitleBar().setRightBtnText(R.string.btn_confirm);
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void finish() {
        sendSelectResult();
        super.finish();
    }

    /**
     * 操作完成后，选择的返回给上一级页面
     */
    private void sendSelectResult() {

        // The Intent carries no data; the caller must read the selection from the IntentExtraData
        // singleton.
        Intent result = new Intent();
        IntentExtraData.getInstance().putExtra(selectedPersonDetails);
        setResult(RESULT_OK, result);
    }


    /**
     * 刷新底部选择的布局
     *
     * @param selectedDatas
     */
    private void refreshBottomView(List<PersonDetail> selectedDatas) {
        // Rebuilds both selection lists from selectedDatas, so the caller must pass a separate
        // list. A null argument leaves the selection empty with no chips.
        selectedPersonLayout.removeAllViews();
        selectedPersonDetails.clear();
        selectedPersonId.clear();
        if (selectedDatas == null)
            return;
        ImageView photo;
        TextView photo1;
        for (PersonDetail person : selectedDatas) {
            selectedPersonId.add(person.id);
            selectedPersonDetails.add(person);
            // Ticked contact rows get a name chip; every other person gets a photo chip loaded
            // from photoUrl. Both chips carry the person id as their tag for
            // deleteBtnOnClickListener.
            if (person.localPhone) {
 				/*使用LayoutInflater动态加载布局*/
                View convertView = LayoutInflater.from(PhoneDirectoryActivity.this).inflate(R.layout.person_contacts_selected_item1, null);
                convertView.setTag(person.id);
                convertView.setOnClickListener(deleteBtnOnClickListener);
                photo1 = (TextView) convertView.findViewById(R.id.person_name);
                photo1.setTag(person.id);
                // Only the last two characters are shown: "Alexander" becomes "er", while a name
                // of two characters or fewer is shown whole.
                if (person.name.length() > 2) {
                    photo1.setText(person.name.substring(person.name.length() - 2, person.name.length()));
                } else {
                    photo1.setText(person.name);
                }

                selectedPersonLayout.addView(convertView);
            } else {
                /*使用LayoutInflater动态加载布局*/
                View convertView = LayoutInflater.from(PhoneDirectoryActivity.this).inflate(R.layout.person_contacts_selected_item, null);
                convertView.setTag(person.id);
                convertView.setOnClickListener(deleteBtnOnClickListener);
                photo = (ImageView) convertView.findViewById(R.id.photo);
                photo.setTag(person.id);
                String url = ImageLoaderUtils.getResizeUrl(person.photoUrl, 180);
                ImageLoaderUtils.displayImage(this, url, photo,
                        R.drawable.common_img_userpic_normal, false, 90);
                selectedPersonLayout.addView(convertView);
            }
        }

        // 滑动到最右边
        ImageView select_head_null = (ImageView) findViewById(R.id.select_head_null);
        int[] location = new int[2];
        // Scrolls by the on-screen position of the placeholder image plus its layout size.
        // fullScroll is deferred by 50 ms so the chips just added have been laid out before the
        // bar jumps to its right edge.
        select_head_null.getLocationOnScreen(location);
        int lay_width = select_head_null.getLayoutParams().width;
        int lay_height = select_head_null.getLayoutParams().height;
        int x = location[0];
        int y = location[1];
        horizontalScrollView.scrollBy(x + lay_width, y + lay_height);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);// 改变滚动条的位置
            }
        }, 50);

        // Only the label differs between branches: with three selected it reads btnName followed
        // by "(3)". The button stays enabled even when nothing is selected.
        if (selectedPersonDetails.size() > 0) {
            confirmBtn.setText(btnName + "(" + selectedPersonDetails.size() + ")");
            confirmBtn.setEnabled(true);
            confirmBtn.setBackgroundResource(R.drawable.login_bg_select);
            confirmBtn.setTextColor(getResources().getColor(com.melvenix.lib.R.color.white));
        } else {
            confirmBtn.setText(btnName);
            confirmBtn.setEnabled(true);
            confirmBtn.setBackgroundResource(R.drawable.login_bg_select);
            confirmBtn.setTextColor(getResources().getColor(com.melvenix.lib.R.color.white));
        }
        // Redraws the list so the row ticks match the rebuilt selection.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 选择人员
     *
     * @param personid
     * @param person
     */
    private void selectPerson(String personid, PersonDetail person) {
        // remove(personid) takes a String, so it removes by value (the first equal id), not by
        // index. Without a person object an unselected id is ignored, but the bar is still
        // rebuilt.
        if (selectedPersonId.contains(personid)) {
            int position = selectedPersonId.indexOf(personid);
            selectedPersonDetails.remove(position);
            selectedPersonId.remove(personid);
        } else {
            if (person != null) {
                selectedPersonId.add(personid);
                selectedPersonDetails.add(person);
            }
        }
        refreshBottomView(new ArrayList<PersonDetail>(selectedPersonDetails));
    }


    /**
     * 获取所有用户手机本地联系人
     */
    @SuppressWarnings("deprecation")
    public List<PersonDetail> getAllPhoneContacts() {
        // Counter for synthetic ids: the first row gets "10000", the twelfth "120000". The ids do
        // not depend on CONTACT_ID and change whenever the contact order changes.
        int id = 1;
        List<PersonDetail> listContacts = new ArrayList<PersonDetail>();
        ContentResolver cr = getContentResolver();
        String[] mContactsProjection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
        // The phone data table returns one row per number, so a contact with two numbers becomes
        // two entries with separate ids.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                mContactsProjection, null, null, null);
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                String contactsId = cursor.getString(0);
                String phoneNum = cursor.getString(1);
                String name = cursor.getString(2);
                long userphotoId = cursor.getLong(3);
                if (userphotoId > 0) {
                    // The three placeholders bind in order to the contact id, the photo MIME type
                    // and "0", which selects the non-deleted row.
                    Cursor cursorPhoto = cr
                            .query(ContactsContract.RawContactsEntity.CONTENT_URI,
                                    new String[]{ContactsContract.RawContactsEntity.DATA15},
                                    ContactsContract.RawContactsEntity.CONTACT_ID
                                            + " = ? and "
                                            + ContactsContract.RawContactsEntity.MIMETYPE
                                            + " = ? and "
                                            + ContactsContract.RawContactsEntity.DELETED
                                            + " = ?",
                                    new String[]{
                                            contactsId,
                                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
                                            "0"}, null);
                    if (cursorPhoto.moveToNext()) {
                        byte[] photo = cursorPhoto.getBlob(0);
                    }
                    cursorPhoto.close();
                }
                // Normalizes the number: "+86 138-1234-5678" loses "+86", then its dashes, then
                // its spaces, giving "13812345678". A number that starts with "86" loses those
                // digits through the second pattern.
                phoneNum = phoneNum.replaceAll("^(\\+86)", "");
                phoneNum = phoneNum.replaceAll("^(86)", "");
                phoneNum = phoneNum.replaceAll("-", "");
                phoneNum = phoneNum.replaceAll(" ", "").trim();
                PersonDetail personDetail = new PersonDetail();
                personDetail.id = id + "0000";
                personDetail.name = name;
                personDetail.Phone = phoneNum;
                KLog.e("melvenix", "手机id===" + id + "===手机号码===" + name + "===phone===" + phoneNum);
                listContacts.add(personDetail);
                id++;
            }
        cursor.close();
        return listContacts;
    }
}
