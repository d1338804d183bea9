/*
 * Lists games in rows of icon, name and a start button, and ties each button to launching that
 * game and crediting points. getView fills a new or recycled row through a ViewHolder kept in the
 * view's tag and sets a fresh click listener each time. A click starts the game's package and,
 * when a user is logged in, calls gameEarnPoints. That method runs WeiUUControler.earnPoints on a
 * GenericTask and saves the returned points total through UserInfo.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Until;

import java.util.List;

public class ActsEarnAdapter extends BaseAdapter {

	/**
	 * Caches the three child views of a row so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder{
		ImageView sezf_icon;
		TextView sezf_name;
		TextView sezf_qd;
	}
	private Context context;
	private List<Game> games;
	
	public ActsEarnAdapter(Context context, List<Game> games){
		this.context = context;
		this.games = games;
	}
	
	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.start_earn_zhifen_item, null);
			holder.sezf_icon = (ImageView)convertView.findViewById(R.id.sezf_icon);
			holder.sezf_name = (TextView)convertView.findViewById(R.id.sezf_name);
			holder.sezf_qd = (TextView)convertView.findViewById(R.id.sezf_qd);
			// The holder stored here is what the else branch reads back when the list hands this
			// row in again as convertView.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		/**显示数据*/
		final Game g = games.get(position);
		if(g != null){
			MyApplication.getBitmapSmallUtils(context).display(holder.sezf_icon, g.getLogo());
			holder.sezf_name.setText(g.getAppName());
		}
				
		// A listener is set on every bind, not only at inflation, so a recycled row launches the
		// game at its current position rather than the one it first showed.
		holder.sezf_qd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//启动游戏
				Until.startPackage(context, g.getPackageName());
				User u = MyApplication.getInstance().getUser_2();
				if(u != null){
					gameEarnPoints(g.getId(), u.getUserId(), 8);
				}
			}
		});
		return convertView;
	}

	/**
	 * 用户玩游戏获取积分
	 * @param gameId
	 * @param uid
	 */
	protected void gameEarnPoints(int gameId, String uid,final int flag) {
		TaskParams taskParams = new TaskParams();
		taskParams.put("gameId", String.valueOf(gameId));
		taskParams.put("uid", uid);
		taskParams.put("flag", flag);
		new GenericTask() {
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try{
					// Every value travels as a string except flag, and both ids are parsed back to
					// int; a uid that is not numeric throws NumberFormatException, which the catch
					// below absorbs.
					String gameId = params[0].getString("gameId");
					String uid = params[0].getString("uid");
					int flag = params[0].getInt("flag");
					WeiuuData<UserWealth> data = WeiUUControler.getInstance(MyApplication.getInstance()).earnPoints(Integer.parseInt(gameId), Integer.parseInt(uid), flag);
					// Points are stored only when the response carries data, and the task returns
					// TaskResult.OK even when an exception was caught.
					if(data.getData() != null){
						new UserInfo(context).setJifen(String.valueOf(data.getData().getPoints()));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return TaskResult.OK;
			}
		}.execute(taskParams);
	}
}
