/*
 * Shows the personal tab inside a host activity. When the view is created it installs a custom
 * action bar titled with the personal string and binds four rows that open the profile, enrolment
 * management, orders and settings screens. On every start it rereads the stored nickname. On every
 * resume a GetParentTask fetches the stored parent's record in the background and, if the fragment
 * is still attached, shows that parent's portrait with rounded corners.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.order.OrderFragment;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@SuppressLint("InflateParams")
public class PersonalFragment extends Fragment implements View.OnClickListener {

    private Resources res;

    private LayoutInflater inflater;

    private DisplayImageOptions displayImageOptions;

    private View userInfo;

    private View manageInfo;

    private View order;

    private View setup;

    private FragmentActivity mActivity;

    private SharedPreferences mShare;

    private TextView userName;

    private TextView back;

    private TextView title;

    private ImageView right;
    private ImageView portrait;

    private ImageViewAwareR viewAware;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity or this cast throws. mActivity then supplies the
        // resources, the action bar and the context for starting screens.
        super.onAttach(activity);
        // 保存宿主活动的实例，便于调用宿主活动中的方法
        this.mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // res must be set before initView, which reads the title string from it. The passed
        // inflater and container are not used: the view is inflated from the application inflater
        // with no parent.
        res = mActivity.getResources();
        return initView();
    }

    private View initView() {
        inflater = BaseApplication.getLayoutInflater();
        mShare = BaseApplication.getSharedPreferences();
        View rootView = inflater.inflate(R.layout.personal_fragment, null);
        // 设置自定义标题栏
        View actionbarview = inflater.inflate(R.layout.actionbar_right_image, null);
        // The host's action bar is replaced each time this view is created; only the custom view
        // is shown, with back and the right image hidden.
        mActivity.getActionBar().setCustomView(actionbarview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        title = (TextView) actionbarview.findViewById(R.id.title);
        title.setText(res.getString(R.string.personal));
        back = (TextView) actionbarview.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        right = (ImageView) actionbarview.findViewById(R.id.right_img);
        right.setVisibility(View.GONE);

        userName = (TextView) rootView.findViewById(R.id.user_name);
        userInfo = rootView.findViewById(R.id.user_info);
        userInfo.setOnClickListener(this);
        manageInfo = rootView.findViewById(R.id.manage_info);
        manageInfo.setOnClickListener(this);
        order = rootView.findViewById(R.id.order_info);
        order.setOnClickListener(this);
        setup = rootView.findViewById(R.id.setup_info);
        setup.setOnClickListener(this);
        portrait = (ImageView) rootView.findViewById(R.id.portrait);
        viewAware = new ImageViewAwareR(portrait);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The nickname is reread on every start so a name changed on another screen shows on
        // return.
        initNickName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new task, so the portrait is fetched again every time the fragment
        // resumes.
        GetParentTask task = new GetParentTask();
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info:
                startInfoCenter();
                break;
            case R.id.order_info:
                // 我的订单
                Intent orderIntent = new Intent(getActivity(), OrderFragment.class);
                startActivity(orderIntent);
                break;
            case R.id.manage_info:// 报名信息管理
                startActivity(new Intent(mActivity, RegistrationInfoManageActivity.class));
                break;
            case R.id.setup_info:
                Intent intent = new Intent(mActivity, SettingActivity.class);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startInfoCenter() {
        Intent intent = new Intent(mActivity, PersonalCenterActvity.class);
        startActivity(intent);
    }

    public void initNickName() {
        // Shows an empty name when no nickname is stored.
        userName.setText(mShare.getString(BaseApplication.NICKNAME, ""));
    }

    public void back(View v) {
        mActivity.finish();
    }

    @SuppressWarnings("deprecation")
    private void displayPortrait(String data) {
        int bigRoundpx = getResources().getDimensionPixelSize(R.dimen.image_round);
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.porfile_face_default)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
        // A null portrait path sets the default face as the background and passes a null URI,
        // which the options map to the same default image. Otherwise the path is appended to
        // bigPicBaseUrl.
        String url = null;
        if (data != null) {
            url = URLConfig.bigPicBaseUrl + data;
        } else {
            portrait.setBackgroundResource(R.drawable.porfile_face_default);
        }
        ImageLoader.getInstance().displayImage(url,
                new ImageViewAwareR(portrait), displayImageOptions);
    }

    /**
     * Fetches the stored parent's record off the UI thread. parentId is read in onPreExecute on
     * the UI thread and is null when no parent id is stored.
     */
    public class GetParentTask extends AsyncTask<Void, Void, Void> {
        private String resultData;

        private String parentId;

        private Parent temp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parentId = mShare.getString(BaseApplication.PARENTID, null);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on a background thread; the reply is kept in a field for onPostExecute,
            // which runs back on the UI thread.
            resultData = GGLAPI.getInstance().getParent(parentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An empty reply or a failed parse leaves the current portrait as it is, and so does a
            // reply that comes after the fragment has left its activity.
            if (this.resultData != null && isAdded()) {
                // The reply is parsed into a Parent with the same parser used for the login
                // response.
                temp = ParseData.parseLogin(resultData);
                if (temp != null) {
                    displayPortrait(temp.getPortrait());
                }
            }
        }
    }
}
