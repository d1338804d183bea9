/*
 * Loads a list of point-earning tasks on a background thread and shows each task as a row. Each
 * row's button either opens another screen, claims the task's reward, or shows the reward as
 * already claimed. getTask stores the server result in mSignin and then sends message 1 to
 * myHandler. On the handler's thread, that message swaps in mlist and redraws the list. A claim
 * puts the item into mClaiming and calls earnPointsNew on a worker thread. The result comes back
 * as message 5, which posts a user-info refresh event, shows a toast and redraws.
 */
package com.renlania.weiuu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NPersonalCenterActivity;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.ScoreTypePo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserSignin;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshUserInfoMessage;
import com.renlania.weiuu.bean.message.RefreshViewMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.gift.GiftView;
import com.renlania.weiuu.widget.ShareDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NTask_Fragment extends BaseFragment implements GiftView, PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
    private int currpage = 1;
    
    private PullToRefreshListView listView;
    private MyAdapter1 myAdapter1;
    private WeiuuDialog vDialog;
    private UserSignin mSignin;
    
    /**
     * Read by the adapter and replaced only in myHandler's case 1. It starts empty, so getCount
     * returns 0 and the empty view shows until the first load succeeds.
     */
    List<ScoreTypePo> mlist = new ArrayList<ScoreTypePo>();
    /**
     * Holds the items whose claim request is still in flight. Worker threads remove entries while
     * the UI thread calls contains and add, hence the synchronized set. Membership relies on
     * ScoreTypePo's equals and hashCode.
     */
    private final Set<ScoreTypePo> mClaiming = Collections.synchronizedSet(new HashSet<ScoreTypePo>());
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
    
    public static NTask_Fragment newInstance() {
        NTask_Fragment newFragment = new NTask_Fragment();

        return newFragment;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.nactivity_activity_view, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With pulling disabled, the refresh listener set below is never triggered by a gesture.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
        View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        listView.getRefreshableView().setSelector(R.color.transparent);
        // Shown whenever the adapter's count is 0, for example before the first load or when the
        // server returns no tasks.
        listView.setEmptyView(mEmptyView);
        myAdapter1 = new MyAdapter1(context);
        listView.setAdapter(myAdapter1);
        listView.setOnRefreshListener(this);
        getTask();
    }
    
    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
    }
    
    /**
     * Runs the network call off the UI thread and hands the result to myHandler. If the call
     * throws, mSignin keeps its previous value, so case 1 reapplies the old list.
     */
    public void getTask() {
        new Thread() {
            @Override
            public void run() {
                try {
                    mSignin = WeiUUControler.getInstance(application).gettask(context, 1).getData();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Sent even after a failure so that the handler still hides the loading indicator.
                myHandler.sendEmptyMessage(1);
            }
        }.start();
    }
    
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }
    
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }
    
    @Override
    public void onClickItem(final int position) {
    }
    
    @Override
    public void showProgress() {
        fragmentToActivity.showLoading();
    }
    
    @Override
    public void hideProgress() {
        fragmentToActivity.removeLoading();
    }
    
    @Override
    public void showMessage(final String message) {
    }
    
    @Override
    public void setGiftItems(final WeiuuPageData<GiftDomain> weiuuPageData) {
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Both
     * worker threads route all view and list updates through it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Runs for every message, including 3, which has no case of its own, so message 3 only
            // hides the indicator.
            hideProgress();
            switch (msg.what) {
            case 1:
            	// A failed or empty load leaves the current list and rows unchanged.
            	if(mSignin != null && mSignin.getScoreTypePo() != null) {
            		mlist = mSignin.getScoreTypePo();
                    myAdapter1.notifyDataSetChanged();
            	}
                break;
            // Redraws so that a row just added to mClaiming shows its claim button disabled.
            case 4:
                myAdapter1.notifyDataSetChanged();
                break;
            // msg.obj carries the toast text: the success text, the server's message, or the fixed
            // failure text. The redraw picks up the new status or re-enables the button.
            case 5:
                EventBus.getDefault().post(new RefreshUserInfoMessage("refresh_userinfo"));
                Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG).show();
                myAdapter1.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, for example after returning from a screen
        // opened by a task button, so task statuses reflect what was done there.
        getTask();
    }

    /**
     * Renders mlist rows. Button state comes from the item's status and whether the item is in
     * mClaiming.
     */
    public class MyAdapter1 extends BaseAdapter {
        private Context context;

        public MyAdapter1(Context c) {
            context = c;
        }
        
      @Override
      public Object getItem(int position) {
          // Returns the position itself rather than the ScoreTypePo; rows are read straight from
          // mlist.
          return position;
      }
      
      @Override
      public long getItemId(int position) {
          return position;
      }
      @Override
      public View getView(final int arg0, View convertView, ViewGroup arg2) {
          ViewHolder holder = null;
          // Inflates a row and looks up its views only for a fresh view. Recycled views reuse the
          // holder stored as the tag below.
          if (convertView == null) {
              convertView = LayoutInflater.from(context).inflate(R.layout.task_item_view,  null);
              holder = new ViewHolder();
              holder.task_text = (TextView) convertView.findViewById(R.id.task_text);
              holder.btn = (TextView) convertView.findViewById(R.id.btn);
              holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }
          // Valid because getCount is mlist.size() and mlist is replaced only on the handler's
          // thread just before notifyDataSetChanged.
          final ScoreTypePo vItem = mlist.get(arg0);
          holder.task_text.setText(vItem.getTypeDesc());
          holder.money_text.setText("+" + vItem.getScoreVal());
          // Status 1 means the task is still to be done, 0 means the reward can be claimed, and
          // any other value (such as 2 after a claim) falls to the claimed branch.
          if (vItem.getStatus() == 1) {
              holder.btn.setBackgroundResource(R.drawable.sign_item_bg_3);
              // Needed because a recycled view may come from a claimed or in-flight row whose
              // button was disabled.
              holder.btn.setEnabled(true);
              holder.btn.setText("去完成");
              holder.btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(final View arg0) {
                      // Type 2 opens login, 3 opens the personal center, and 6 shows a share
                      // dialog. Types 4, 5, 7 and 9 post a RefreshViewMessage and close the host
                      // activity. Any other type does nothing.
                      if(vItem.getRedirectType() == 2){
                          Intent i = new Intent(context, NLoginActivity.class);
                          startActivity(i);
                      }else if (vItem.getRedirectType() == 3){
                          Intent i = new Intent(context, NPersonalCenterActivity.class);
                          startActivity(i);
                      }else if (vItem.getRedirectType() == 4){
                          EventBus.getDefault().post(new RefreshViewMessage("information"));
                          getActivity().finish();
                      }else if (vItem.getRedirectType() == 5){
                          EventBus.getDefault().post(new RefreshViewMessage("qidai"));
                          getActivity().finish();
                      }else if (vItem.getRedirectType() == 6){
                          UserInfo userInfo = new UserInfo(getActivity());
                          String userId = userInfo.getId();
                          String url = "http://www.download.example/download.php?userId=";
                          // Without a stored user id, the link is shared with an empty userId
                          // parameter.
                          if (!TextUtils.isEmpty(userId)) {
                              url = url + userId;
                          }
                          ShareDialog vDialog = new ShareDialog(getActivity(), "第五游戏", "你游戏、我买单，开启免费游戏新玩法！", null, url);
                          vDialog.show();
                      }else if (vItem.getRedirectType() == 7){
                          EventBus.getDefault().post(new RefreshViewMessage("gift"));
                          getActivity().finish();
                      }else if (vItem.getRedirectType() == 9){
                          EventBus.getDefault().post(new RefreshViewMessage("downtop"));
                          getActivity().finish();
                      }
                  }
              });
          } else if (vItem.getStatus() == 0) {
              holder.btn.setText("领取");
              holder.btn.setBackgroundResource(R.drawable.sign_item_bg_1);
              // Keeps the button disabled while this item's request is in flight, including across
              // the redraw from message 4.
              holder.btn.setEnabled(!mClaiming.contains(vItem));
              holder.btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(final View arg0) {
                      UserInfo mInfo = new UserInfo(context);
                      String mId = mInfo.getId();
                      // A user without a stored id gets a dialog instead of a request; the OK
                      // button opens login.
                      if (TextUtils.isEmpty(mId)) {
                          vDialog = new WeiuuDialog(getActivity(), "温馨提示", "请先登录或注册后订阅礼包", "去登录注册", "稍后完成");
                          vDialog.setListener(new WeiuuDialog.OnDialogListener() {
                              @Override
                              public void DialogOk() {
                                  Intent i = new Intent(context, NLoginActivity.class);
                                  startActivity(i);
                              }
                              
                              @Override
                              public void DialogCancel() {
                                  vDialog.dismiss();
                              }
                          });
                          vDialog.show();
                      } else {
                          // add returns false if the item is already being claimed, which drops a
                          // second tap made before the redraw disables the button.
                          if (!mClaiming.add(vItem)) {
                              return;
                          }
                          myHandler.sendEmptyMessage(3);
                          new Thread() {
                              @Override
                              public void run() {
                                  try {
                                      // Runs off the UI thread; statuscode 200 is treated as
                                      // success and anything else shows the server's message.
                                      WeiuuData<UserWealth> vData = WeiUUControler.getInstance(application).earnPointsNew(getActivity(), vItem.getScoreType());
                                      String str;
                                      if (vData.getStatuscode() == 200) {
                                          // 更新成功,更新金币值
                                          UserInfo vInfo = new UserInfo(context);
                                          // Stores the new points total returned by the server, as
                                          // a string, in the local user info.
                                          vInfo.setJifen(String.valueOf(vData.getData().getPoints()));
                                          Log.i("TaskFragment", "vData.getData().getPoints()" + vData.getData().getPoints());
                                          // Set on the worker thread and shown at the next redraw.
                                          // With scoreVal 10, the toast reads "获取10U币" and the row
                                          // switches to the claimed branch.
                                          vItem.setStatus(2);
                                          str = "获取" + vItem.getScoreVal() + "U币";
                                      } else {
                                          str = vData.getMessage();
                                      }
                                      // Removed before message 5 is sent, so the redraw it
                                      // triggers re-enables the button when the claim failed.
                                      mClaiming.remove(vItem);
                                      Message msg = new Message();
                                      msg.what = 5;
                                      msg.obj = str;
                                      myHandler.sendMessage(msg);
                                  } catch (NumberFormatException e) {
                                      mClaiming.remove(vItem);
                                      myHandler.sendMessage(myHandler.obtainMessage(5, "领取失败"));
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      mClaiming.remove(vItem);
                                      myHandler.sendMessage(myHandler.obtainMessage(5, "领取失败"));
                                  }
                              }
                          }.start();
                          // This redraw runs before the request finishes, so the row still shows
                          // the claim button, disabled, until message 5 arrives.
                          myHandler.sendEmptyMessage(4);
                      }
                  }
              });
          } else {
              holder.btn.setBackgroundResource(R.drawable.sign_item_bg_2);
              holder.btn.setText("已领取");
              holder.btn.setEnabled(false);
          }
          // Set for both fresh and recycled views so that the next recycle finds the holder.
          convertView.setTag(holder);
          return convertView;
      }
    
      @Override
      public int getCount() {
          return mlist.size();
      }
        
        public final class ViewHolder {
            public TextView task_text;
            public TextView btn;
            public TextView money_text;
        }
    }
}
