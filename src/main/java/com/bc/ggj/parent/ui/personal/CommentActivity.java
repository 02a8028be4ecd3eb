/*
 * Shows a teacher's average rating and a paged list of their comments, fetched from the server
 * through GGLAPI and parsed by ParseData. SetComment must be called first: it fills the rating
 * header, stores the teacher id and starts the first fetch. Pull-to-refresh and load-more on the
 * CustomListView then start new CommentTask instances. Each task reads the shared pageNo and
 * teacherId, and appends the parsed page to the list that the adapter displays.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CommentAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Evaluation;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.bc.ggj.parent.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面
 */
public class CommentActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {

    /**
     * 存储该Activity的实例
     */
    public static CommentActivity instance = null;
    /**
     * Number of comments asked for per request; sent with every page fetch.
     */
    private static final int pageSize = 10;
    private CommentAdapter madapter;
    private LayoutInflater inflater;
    private TextView tv_commentNum, top_score;
    private RatingBar top_rating;
    private CustomListView comment_list;
    /**
     * Page index, starting at 1. onLoadMore increments it and onRefresh resets it, and the
     * background task reads it when it runs.
     */
    private int pageNo = 1;
    private boolean isRefreshing = false;
    /**
     * Same list instance the adapter holds, so pages appended here appear after
     * notifyDataSetChanged.
     */
    private List<Evaluation> list = new ArrayList<Evaluation>();
    private String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_activity);
        instance = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    /**
     * 显示评分并获取评论数据
     *
     * @param teacher
     */
    public void SetComment(Teacher teacher) {
        tv_commentNum.setText("(" + teacher.getGradeTimes() + "条评价)");
        // With no ratings there is nothing to divide by, so the raw total score is shown as-is.
        if (teacher.getGradeTimes() == 0) {
            top_score.setText(teacher.getTotalScore() + "");
            top_rating.setRating(teacher.getTotalScore());
        } else {
            // The float cast keeps the fraction: a total of 23 over 5 ratings shows 4.6, whereas
            // integer division would give 4.
            top_score.setText(((float) teacher.getTotalScore() / teacher.getGradeTimes()) + "");
            top_rating.setRating((float) teacher.getTotalScore() / teacher.getGradeTimes());
        }
        // Kept in a field so that later refresh and load-more tasks query the same teacher.
        teacherId = teacher.getTeacherId() + "";
        CommentTask task = new CommentTask();
        task.execute();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
        top_rating = (RatingBar) findViewById(R.id.comment_rating_bar);
        top_score = (TextView) findViewById(R.id.comment_total_score);
        comment_list = (CustomListView) findViewById(R.id.comment_list);
        madapter = new CommentAdapter(this);
        initList();
    }

    /**
     * 初始化评论列表
     */
    private void initList() {
        madapter.setList(list);
        comment_list.setAdapter(madapter);
        comment_list.setOnRefreshListener(this);
        comment_list.setOnLoadListener(this);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the task starts, because doInBackground reads pageNo to choose the
        // page.
        pageNo++;
        new CommentTask().execute();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Old rows are cleared and redrawn before fetching, because the page-1 result is appended
        // rather than replacing the list.
        list.clear();
        madapter.notifyDataSetChanged();
        new CommentTask().execute();
    }

    /**
     * One instance per request, since an AsyncTask can be executed only once; resultData and temp
     * therefore start as null on every fetch.
     */
    public class CommentTask extends AsyncTask<String, Void, Void> {

        private String resultData;
        private DataPage<Evaluation> commentListModel;
        private List<Evaluation> temp;//存储转换后的该页的评论列表

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (teacherId == null) {
                BaseApplication.showPormpt("未找到教师Id");
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread; a null result leaves resultData null, which onPostExecute
            // treats as an empty page.
            resultData = GGLAPI.getInstance().getComment(teacherId, pageNo, CommentActivity.pageSize);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            isRefreshing = false;
            if (resultData != null) {
                commentListModel = ParseData.parseComment(resultData);
                if (commentListModel != null) {
                    temp = commentListModel.getData();
                }
            }
            // Both list states are ended whatever started the task, because the task cannot tell a
            // refresh from a load-more.
            comment_list.onRefreshComplete();
            comment_list.onLoadMoreComplete();
            // A failed request, a parse failure or an empty page all reach onNoLoadMore; only a
            // non-empty page is appended.
            if (temp != null && temp.size() > 0) {
                list.addAll(temp);
                madapter.notifyDataSetChanged();
            } else {
                comment_list.onNoLoadMore();
            }
        }
    }
}
