/*
 * Lists games with icon and name, each with a button that opens the game's installed package and,
 * when a user is signed in, reports the launch so the user earns points. The report runs as a
 * GenericTask that sends game id, user id and flag 8 to WeiUUControler.earnPoints. It then saves
 * the returned points total through UserInfo. Failures in the task are printed, and the task still
 * returns OK.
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

public class StartEarnZhiFenAdapter extends BaseAdapter{
	private List<Game> games;
	private Context context;
	
	public StartEarnZhiFenAdapter(Context context,List<Game> games) {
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
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.start_earn_zhifen_item, null);
			holder.sezf_icon = (ImageView) convertView.findViewById(R.id.sezf_icon);
			holder.sezf_name = (TextView) convertView.findViewById(R.id.sezf_name);
			holder.sezf_qd = (TextView) convertView.findViewById(R.id.sezf_qd);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture it; a fresh listener is set on each bind,
		// so a recycled button always launches its current row's game.
		final Game g = games.get(position);
		
		// A null game skips the icon and name update.
		if(g != null){
			MyApplication.getBitmapSmallUtils(context).display(holder.sezf_icon, g.getLogo());
			holder.sezf_name.setText(g.getAppName());
		}
		
		holder.sezf_qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Until.startPackage(context, g.getPackageName());
				
				// The package launch happens first and regardless of sign-in; points are reported
				// only when getUser_2 returns a user.
				User u = MyApplication.getInstance().getUser_2();
				if(u != null){
					gameEarnPoints(g.getId(),u.getUserId(),8);
				}
				
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView sezf_icon;
		TextView sezf_name,sezf_qd;
	}
	
	protected void gameEarnPoints(int gameId,String uid,int flag) {
		TaskParams taskParams = new TaskParams();
		
		// Ids go in as strings and the flag as an int. The task parses them back, so a non-numeric
		// uid raises NumberFormatException, which is caught and printed.
		taskParams.put("gameId", String.valueOf(gameId));
		taskParams.put("uid", uid);
		taskParams.put("flag", flag);
		
		GenericTask gameEarnPointsTask = new GenericTask() {
	
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try {
					String gameId = params[0].getString("gameId");
					String uid = params[0].getString("uid");
					int flag = params[0].getInt("flag");
					WeiuuData<UserWealth> userWealthData = WeiUUControler.getInstance(MyApplication.getInstance()).earnPoints(Integer.parseInt(gameId), Integer.parseInt(uid), flag);
					// The stored points change only when the response carries data.
					if(userWealthData.getData() != null){
						new UserInfo(context).setJifen(String.valueOf(userWealthData.getData().getPoints()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return TaskResult.OK;
			}
		};
	
		gameEarnPointsTask.execute(taskParams);
	}

}
