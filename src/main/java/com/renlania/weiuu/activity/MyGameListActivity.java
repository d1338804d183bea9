/*
 * Shows the games a given user follows as a three-column grid, or a placeholder background when
 * there are none. onCreate reads the "userId" string extra, parses it and starts a GameTask with
 * it. The task fetches the list in the background into mOwnPosts and posts message 100 or 110 to
 * mHandler, which builds the grid on the main thread in initView. Tapping a cell opens
 * GameInfoActivity with that game's id and name.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GamesAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

import java.util.List;

/**
 * 我的关注
 */
public class MyGameListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Written by GameTask on its background thread, then read by initView and the grid click
	 * listener after the handler message arrives.
	 */
	private List<Game> mOwnPosts;

	private Game mOwnPost;
	private GamesAdapter mGamesAdapter;

	private Integer mUserId;
	private LinearLayout ll_users;// 用户主页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		setActionBarTitle("我的关注");
		ll_users = (LinearLayout) findViewById(R.id.ll_users);
		initDate();
	}

	private void initView() {
		// A null list (message 110) and an empty list both show the placeholder drawable.
		if (mOwnPosts == null || mOwnPosts.size() == 0) {
			ll_users.setBackgroundResource(R.drawable.interest);
		} else {
			ll_users.setBackgroundDrawable(null);
			// Each call builds a new GridView and adds it to ll_users. The adapter wraps the same
			// list, so the click listener can index mOwnPosts by grid position.
			GridView view = new GridView(context);

			mGamesAdapter = new GamesAdapter(context, mOwnPosts);
			view.setAdapter(mGamesAdapter);
			view.setNumColumns(3);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(10);
			view.setVerticalSpacing(35);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			ll_users.addView(view);

			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mOwnPost = mOwnPosts.get(position);

					intent = new Intent(context, GameInfoActivity.class);
					// The id is sent as a string, the same extra type the fragment passes from its
					// cursor.
					intent.putExtra("id", "" + mOwnPost.getId());
					intent.putExtra("name", mOwnPost.getAppName());
					startActivity(intent);
				}
			});
		}
	}

	private void initDate() {
		intent = getIntent();
		// Integer.parseInt throws NumberFormatException when the extra is missing or not numeric,
		// so callers must supply a numeric "userId" string.
		mUserId = Integer.parseInt(intent.getStringExtra("userId"));
		refresh(mUserId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	GenericTask gameTask;

	private void refresh(int mUserId) {
		// Only one GameTask runs at a time; a call made while one is RUNNING is ignored.
		if (gameTask == null || gameTask.getStatus() != AsyncTask.Status.RUNNING) {
			gameTask = new GameTask();
			TaskParams taskParams = new TaskParams();
			taskParams.put("userId", mUserId);
			gameTask.execute(taskParams);
		}
	}

	class GameTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			showloading();
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			super.onPostExecute(result);
			removeloading();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			try {
				String userId = params[0].getString("userId");
				// Any exception from the fetch makes the task return FAILED without posting a
				// message, so initView is not called and only the loading indicator is removed.
				mOwnPosts = WeiUUControler.getInstance(application).getMyGameList(userId).getData();
				if (mOwnPosts != null) {
					Message msg = Message.obtain();
					msg.what = 100;
					mHandler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 110;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * Created on the main thread with the activity, so initView runs there; both codes rebuild the
	 * view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initView();
				break;
			case 110:
				initView();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
