/*
 * Shows the current user's to-do items for one source system as a paged list loaded from a JSON
 * message service. newInstance packs name, code, token and total count into arguments; onCreate
 * unpacks them. onCreateView builds the list, starts loading page 1 and derives the last page
 * number from the count at seven items per page. Each initData call posts the current page number
 * off the main thread, parses the rows, then appends them to the adapter's list on the main thread
 * and advances page. Scrolling to the end loads the next page until page passes maxpage, and
 * onResume restarts from page 1 once any page has loaded.
 */
package com.melvenix.android.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.MyTouchLVapadter1;
import com.melvenix.android.ui.model.TodoMsgBean;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AppFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AppFragment extends KDBaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String APP_NAME = "app_name";
    private static final String APP_CODE = "app_code";
    private static final String APP_TOKEN = "app_token";
    private static final String APP_CONT = "app_cont";
    private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private String appName;
    private String appCode;
    private String accesstoken;
    /**
     * Accumulates every loaded page in order; the adapter is handed this same list each time.
     */
    private List<TodoMsgBean.RowsBean> recMessageItemList;
    private boolean direction = true;
    private ListView myTouchListView;
    private MyTouchLVapadter1 myTouchLVapadter;
    private RecyclerView recyclerView;
    private NestedScrollView nested_scrollview;
    /**
     * Next page to request, starting at 1. It is incremented only after a load that did not throw,
     * and compared with maxpage to stop paging.
     */
    private int page = 1;
    private int todoCont;
    private int maxpage = 1;


    private int cont = 1;

    /**
     * 加载更多的footerView
     * */
    private LoadingFooter mLoadingFooter;


    public AppFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.

     * @return A new instance of fragment AppFragment.
     */
    public static AppFragment newInstance(String param1, String param2, String token, int cont) {
        // Values go into the argument bundle so the fragment can read them again in onCreate,
        // including when the system recreates it.
        AppFragment fragment = new AppFragment();
        Bundle args = new Bundle();
        args.putString(APP_NAME, param1);
        args.putString(APP_CODE, param2);
        args.putString(APP_TOKEN, token);
        args.putInt(APP_CONT, cont);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appName = getArguments().getString(APP_NAME);
            appCode = getArguments().getString(APP_CODE);
            accesstoken = getArguments().getString(APP_TOKEN);
            todoCont = getArguments().getInt(APP_CONT);
            KLog.e("melvenix","---appName-----"+ appName+"----appCode---"+ appCode);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_app, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_section);
        nested_scrollview  = (NestedScrollView) contentView.findViewById(R.id.nested_scrollview);

        // Created here before initData so that the load's onPostExecute always has a list to
        // append to.
        recMessageItemList = new ArrayList<TodoMsgBean.RowsBean>();

        myTouchLVapadter = new MyTouchLVapadter1(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(myTouchLVapadter);


        // initData only starts a background task. maxpage, computed just after, is read only by
        // the scroll listener, so it is set before any further page can be requested.
        initData();
        initListener();

        // 按每页7条计算最大页数
        maxpage = todoCont / 7;
        if(todoCont % 7 >0){
            maxpage += 1;
        }
        KLog.e("melvenix","最大页面数------"+maxpage);



        return contentView;
    }

    private void initData() {
        // Each call collects into its own list, so the background thread never touches
        // recMessageItemList; only onPostExecute, on the main thread, merges into it.
        final List<TodoMsgBean.RowsBean> rows = new ArrayList<TodoMsgBean.RowsBean>();
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    OkHttpClient okHttpClients = new OkHttpClient();
                    // Synchronous POST of the paging body, with the access token as a bearer
                    // header. Running inside doInBackground keeps the network call off the main
                    // thread.
                    Request requests = new Request.Builder()
                            .url("http://message-service.example/api/api/msg/query/getTodoData")
                            .header("Content-Type", "application/json")
                            .header("Authorization","bearer "+ accesstoken)
                            .post(RequestBody.create(JSON, getRequestBody(Me.get().name)))
                            .build();

                    Call call = okHttpClients.newCall(requests);
                    Response response = call.execute();
                    String result1 = response.body().string();
                    KLog.i("AppFragment", "请求后的参数----" + result1);

                    //便利该返回的数据
                    JSONObject jsonObject = new JSONObject(result1);
                    // When success is false nothing is added, but no exception is raised, so page
                    // still advances in onPostExecute.
                    if (jsonObject.optBoolean("success")) {
                        KLog.i("AppFragment", "----success---");
                        JSONArray jsonArray = jsonObject.optJSONArray("rows");
                        KLog.i("AppFragment", "----rows---" + jsonArray.length());

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject rowsData = jsonArray.optJSONObject(j);
                            TodoMsgBean.RowsBean rowsBean = new TodoMsgBean.RowsBean();
                            rowsBean.setOriSysCode(rowsData.optString("oriSysCode"));
                            rowsBean.setOriSysName(rowsData.optString("oriSysName"));
                            rowsBean.setMsgSysCode(rowsData.optString("msgSysCode"));
                            rowsBean.setMsgSysName(rowsData.optString("msgSysName"));
                            rowsBean.setNodeUnId(rowsData.optString("nodeUnId"));
                            rowsBean.setUserId(rowsData.optString("userId"));
                            rowsBean.setInformType(rowsData.optString("informType"));
                            rowsBean.setIsDone(rowsData.optString("isDone"));
                            rowsBean.setText(rowsData.optString("text"));
                            rowsBean.setUrl(rowsData.optString("url"));
                            rowsBean.setMsgId(rowsData.optString("msgId"));
                            rowsBean.setPending(rowsData.optString("pending"));
                            rowsBean.setProcessCode(rowsData.optString("processCode"));
                            rowsBean.setProcessMsg(rowsData.optString("processMsg"));
                            rowsBean.setSort(rowsData.optInt("sort"));
                            rowsBean.setAppId(rowsData.optString("appId"));
                            rowsBean.setCreationDate(rowsData.optString("creationDate"));

                            // These two fields are checked with isNull because optString returns
                            // the text "null" for a JSON null; here such values become empty
                            // strings instead.
                            if(!rowsData.isNull("lastUpdateDate")){
                                rowsBean.setLastUpdateDate(rowsData.optString("lastUpdateDate"));
                            }else {
                                rowsBean.setLastUpdateDate("");
                            }
                            if(!rowsData.isNull("statusText")){
                                rowsBean.setStatusText(rowsData.optString("statusText"));
                            }else{
                                rowsBean.setStatusText("");
                            }

                            rows.add(rowsBean);
                        }

                        cont = 1;

                    }
                } catch (Exception e) {
                    // Any failure (network error, missing body or malformed JSON) is returned as
                    // the result, so onPostExecute can tell it apart from success by its type.
                    KLog.e("AppFragment", "加载数据失败----" + e);
                    return e;

                }


                return null;

            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Rows from this page are appended after the earlier pages. If the combined list
                // is still empty, the list is hidden and nested_scrollview is shown in its place.
                recMessageItemList.addAll(rows);
                if (recMessageItemList.size() > 0) {
                    //加载数据
                    myTouchLVapadter.setDatas(recMessageItemList, false, null, direction);
                    myTouchLVapadter.notifyDataSetChanged();

                } else {
                    recyclerView.setVisibility(View.GONE);
                    nested_scrollview.setVisibility(View.VISIBLE);
                }


                // A failed page is not skipped: page stays the same, so the next scroll to the end
                // requests it again.
                if (!(o instanceof Exception)) {
                    page++;
                }

            }


        });


    }

    private void initListener(){
        // Load state 1 is set on every trigger and replaced by 3 once all pages have been
        // requested, e.g. maxpage 3 and page 4 after three successful loads.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                //设置尾部状态：1 加载中，3 已加载全部
                myTouchLVapadter.setLoadState(1);
                KLog.i("AppFragment", "请求参数------当前页面多少----" + page+"最大页面对少----"+maxpage);
                if (page > maxpage) {
                    myTouchLVapadter.setLoadState(3);
                } else {
                    initData();
                }
            }
        });

    }

    /**
     * Reports reaching the end only when scrolling stops, so a fling produces one load rather than
     * one per frame.
     */
    abstract class EndLessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {


        private boolean isSlidingUpward = false;


        @Override

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // 当不滚动时

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // 获取最后一个完全显示的ItemPosition

                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

                // onLoadMore fires when the last item is fully visible and the most recent scroll
                // step had a positive dy, meaning the content moved toward its end. Coming to rest
                // at the bottom after scrolling back up does not trigger it.
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向上滑动

                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {

                    //加载更多功能的代码

                    onLoadMore();

                }

            }

        }


        @Override

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Each call overwrites the flag, so only the last scroll step before the idle state
            // counts.
            super.onScrolled(recyclerView, dx, dy);

            // 大于0表示，正在向上滑动

            isSlidingUpward = dy > 0;

        }


        public abstract void onLoadMore();


    }



    /**
     * Builds the JSON paging request: the user from shellContext, appCode as oriSysCode, the
     * current page and a page size of 7. It reads page at call time, so it sees the value from
     * before this load's increment.
     */
    public String getRequestBody(String Name) throws JSONException {

        JSONObject requestBody = new JSONObject();
        requestBody.put("userLdap", shellContext.getCurUserName());
        requestBody.put("oriSysCode", appCode);
        //设置当前的页面
        requestBody.put("page", page);
        //设置每页的大小
        requestBody.put("pageSize", 7);
        KLog.i("AppFragment", "----请求参数-页面数--" + page);

        return requestBody.toString();

    }



    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale)
            throws IllegalAccessException {
        // A negative scale is rejected before any arithmetic. Both values go through
        // Double.toString, so BigDecimal sees their short decimal form. The quotient is rounded
        // half up, e.g. div(2, 3, 2) gives 0.67 and div(1, 8, 2) gives 0.13. A zero divisor makes
        // BigDecimal throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalAccessException(
                    "精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }






    @Override

    public void onResume() {

        super.onResume();
        // On the first resume page is still 1, and the initial load from onCreateView is left
        // alone. Once a page has loaded, returning to the fragment clears the list, shows it empty
        // at once and reloads from page 1.
        if (page > 1) {
            recMessageItemList.clear();
            //先将集合数据清空
            myTouchLVapadter.setDatas(recMessageItemList, false, null, direction);
            myTouchLVapadter.notifyDataSetChanged();
            page = 1;
            initData();
        }

    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        if (!LoadingDialog.getInstance().isShowing()) {
            LoadingDialog.getInstance().dismissLoading();
        }

    }

}
