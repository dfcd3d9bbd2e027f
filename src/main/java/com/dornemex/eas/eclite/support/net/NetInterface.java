/*
 * Static entry points that run a Request/Response pair through HttpRemoter.doRemote on a
 * background task and hand the filled Response to an AsynCallback. Every doHttpRemote overload
 * passes through one shared MessageInterceptor: before() runs inside the task and can veto the
 * network call, and after() runs when the task ends and decides whether the callback fires. The
 * default interceptor routes error codes to handleCommonError. doSimpleHttpRemoter skips the
 * interceptor entirely, and makeChain builds a Chain for two dependent calls. Each call first
 * copies the request type onto the response, so either object carries it.
 */
package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.support.lib.ShellDialogUtils;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.async.LoadingAsyncTask;
import com.dornemex.eas.eclite.ui.async.LoadingCallback;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

/**
 * @desc: <p>其他message从该静态类调入</p>
 */
public class NetInterface {

    /**
     * Read afresh inside each task rather than captured when the call is made, so a replacement
     * installed through setupMessageInterceptor also applies to tasks that have not yet run.
     */
    private static MessageInterceptor commonMessageInterceptor = MessageInterceptor.EMPTRY;

    static {
        // The static block installs the default interceptor when the class loads, replacing the
        // EMPTRY placeholder before any request can use it.
        commonMessageInterceptor = new MessageInterceptor() {

            // 类型为 -1 的请求等待2秒后不发送
            @Override
            public boolean before(Activity activity, Request request, Response response) {
                // The veto leaves the response unfilled, yet the task still finishes and after()
                // and the callback still run with that response.
                if (request.getType() == -1) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return true;
            }

            @Override
            public boolean after(Activity activity, Request request, Response response) {
                // Whether the caller's callback fires depends on this result: handleCommonError
                // returns true only for error codes other than -1, 1 and 2.
                return handleCommonError(activity, response);
            }
        };
    }

    /**
     * Applies to every doHttpRemote overload for the whole process; doSimpleHttpRemoter never
     * consults the interceptor.
     */
    public static void setupMessageInterceptor(MessageInterceptor interceptor) {
        commonMessageInterceptor = interceptor;
    }

    /**
     * 生成一个异步链，目前主要用于方便实现前后两个接口并且需要传递数据的异步链场景
     * 
     * @param callback
     *            回调
     * @param loadingCallback
     *            默认loading
     */
    public static Chain makeChain(ChainAsynCallbak<Response> callback, LoadingCallback loadingCallback) {
        return new Chain().prepare(callback, loadingCallback);
    }

    /**
     * 使用简单的异步调用
     * 
     * @param request
     * @param response
     * @param callback
     */
    public static void doSimpleHttpRemoter(final Request request, final Response response, final AsynCallback<Response> callback) {
        // Keyed by the response object; with no interceptor here, type -1 requests are sent and
        // every error code reaches the callback without common handling.
        TaskManager.runInConcurrentTaskManager(response, new TaskManager.TaskRunnable<Response>(){

            @Override
            public void run(Response response) throws AbsException {
                response.setType(request.getType());
                HttpRemoter.doRemote(request, response);
                
            }

            @Override
            public void success(Response response) {
                // onFinish sits in finally so it runs even if callback throws; success and fail
                // take identical paths, so the callback must inspect the response itself.
                try {
                    callback.callback(response);
                } finally {
                    callback.onFinish(response);
                }
                
            }

            @Override
            public void fail(Response response, AbsException e) {
                try {
                    callback.callback(response);
                } finally {
                    callback.onFinish(response);
                }
                
            }
        });
        
    }

    /**
     * remote messages
     * 
     * @param activity
     * @param request
     * @param response
     * @param callback
     */
    public static void doHttpRemote(final Activity activity, final Request request, final Response response, final AsynCallback<Response> callback, boolean loading) {

        // This overload keys the task by the request and handles fail() the same way as success(),
        // so a failed task still reaches the callback.
        TaskManager.runInConcurrentTaskManager(request, new TaskManager.TaskRunnable<Request>() {
            
            @Override
            public void run(Request request) throws AbsException {
                response.setType(request.getType());
                if (commonMessageInterceptor.before(activity, request, response)) {
                    HttpRemoter.doRemote(request, response);
                }
            }

            @Override
            public void success(Request request) {
               
                // The condition reads "endpoint not mandatory and endpoint missing": then only a
                // log line is written and the callback never runs, whereas a mandatory request
                // with a missing endpoint still goes on to after().
                if(!(request.isServerEndPointMandatory() || !response.isServerEndPointMissing())){
                    LogUtil.i("HttpRemoter", response.getClass().getSimpleName() + "服务地址不存在");
                }else{
                    // Here the callback fires whether after() approves or not, as long as the
                    // response is non-null, so errors handled by handleCommonError still reach the
                    // caller.
                    if (commonMessageInterceptor.after(activity, request, response)) {
                        if (callback != null)
                            callback.callback(response);
                    } else if (callback != null && response != null) {
                        callback.callback(response);
                    }
                }
            }
            
            @Override
            public void fail(Request request, AbsException e) {
                success(request);
            }
        });
    }
    /**
     * Unlike the other overloads, this one calls back only when after() returns true, so with the
     * default interceptor, responses with error codes -1, 1 and 2 never reach the callback.
     */
    public static void doHttpRemote(final Activity activity, final Request request, final Response response, final AsynCallback<Response> callback) {

        // Keyed by the response rather than the request, unlike the overload taking a boolean.
        TaskManager.runInConcurrentTaskManager(response, new TaskManager.TaskRunnable<Response>() {
            
            @Override
            public void run(Response t) throws AbsException {
                response.setType(request.getType());
                if (commonMessageInterceptor.before(activity, request, response)) {
                    HttpRemoter.doRemote(request, response);
                }
            }

            @Override
            public void success(Response t) {
               
                if(!(request.isServerEndPointMandatory() || !response.isServerEndPointMissing())){
                    LogUtil.i("HttpRemoter", response.getClass().getSimpleName() + "服务地址不存在");
                }else{
                    if (commonMessageInterceptor.after(activity, request, response)) {
                        if (callback != null)
                            callback.callback(response);
                    }
                }
            }

            @Override
            public void fail(Response t, AbsException e) {
                if(!(request.isServerEndPointMandatory() || !response.isServerEndPointMissing())){
                    LogUtil.i("HttpRemoter", response.getClass().getSimpleName() + "服务地址不存在");
                }else{
                    if (commonMessageInterceptor.after(activity, request, response)) {
                        if (callback != null)
                            callback.callback(response);
                    }
                }
                
            }
        });
    }
    
    
    /**
     * remote messages
     * 
     * @param activity
     * @param request
     * @param response
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public static AsyncTask<Request, Integer, Response> doHttpRemote(final Activity activity, final Request request, final Response response, final AsynCallback<Response> callback, LoadingCallback loadingCallback) {

        return new LoadingAsyncTask<Request, Integer, Response>(activity, loadingCallback) {

            @Override
            protected Response doInBackground(Request... params) {
                // The params argument is ignored; the task works on the captured request and
                // response and returns that same response object to onPostExecute.
                response.setType(request.getType());
                if (commonMessageInterceptor.before(ctx, request, response)) {
                    HttpRemoter.doRemote(request, response);
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                
                if(!(request.isServerEndPointMandatory() || !response.isServerEndPointMissing())){
                    LogUtil.i("HttpRemoter", response.getClass().getSimpleName() + "服务地址不存在");
                }else{
                    if (commonMessageInterceptor.after(ctx, request, response)) {
                        if (callback != null)
                            callback.callback(response);
                    } else if (callback != null && response != null) {
                        callback.callback(response);
                    }
                }
            }
            
        }.execute(request);
    }

    /**
     * 处理公共的错误，如token被踢
     * 
     * @param activity
     * @param response
     */
    private static boolean handleCommonError(final Activity activity, Response response) {
        // Worked cases: code 0 or any other unlisted value returns true at once; -1 and 1 log and
        // return false; 2 from an EMP server or fake message opens an alert and returns false
        // without logging, while other code-2 responses fall through to the log and return false.
        switch (response.getErrorCode()) {
            case -1:
            case 1:
                break;
            case 2:
                if (response.isEMPServerMessage() || response.isFakeMessage()) {
                    // The dialog's button clears the enterprise data, then opens registration if
                    // no login name is stored in AppSPConfigModule and the login screen otherwise,
                    // and finally finishes the home activity.
                    ShellDialogUtils.alert(activity, response.getError(), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ECUtils.clreanEnterprise();
                            String loginName = AppSPConfigModule.getInstance().fetchString("login_user_name");
                            if(StringUtils.isBlank(loginName)) {
                                ActivityIntentTools.gotoActivityNotFinish(activity, ECRegisterActivity.class);
                            } else {
                                ShellUtils.gotoXTLoginActivity(activity);
                            }
                            HomeMainFragmentActivity.finishSelf();
                            
                        }
                    });
                    return false;
                }
                break;
            default:
                return true;
        }
        KLog.e("melvenix", "网络请求错误信息content"+response.getError()) ;
        return false;
    }

}
