/*
 * Shows the signed-in user's account panel: an empty stored user id shows the login and register
 * entries, otherwise the nickname, U-coin points and a round avatar. Taps on its rows open other
 * activities, and many of them first check that a user is stored. Changing the avatar is a chain
 * of activity results: selectimg, then camera or gallery, then cropPhoto, then onActivityResult
 * decodes the crop into bitmap, and update posts it as Base64 JSON. Background threads refresh
 * points and post codes to mhandler, which redraws on the main thread through doview. EventBus
 * registration runs from onActivityCreated to onDestroy.
 */
package com.renlania.weiuu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import de.greenrobot.event.EventBus;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.DownloadListActivity;
import com.renlania.weiuu.activity.FeedBacktActivity;
import com.renlania.weiuu.activity.GameCenterActivity;
import com.renlania.weiuu.activity.MsgActivity;
import com.renlania.weiuu.activity.MyGameListActivity;
import com.renlania.weiuu.activity.MyInvateFriendsActivity;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMYChoseGameActivity;
import com.renlania.weiuu.activity.NMYGameActivity;
import com.renlania.weiuu.activity.NMYGiftActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.NPersonalCenterActivity;
import com.renlania.weiuu.activity.NRegisterActivity;
import com.renlania.weiuu.activity.NTaskActivity;
import com.renlania.weiuu.activity.PointlistActivity;
import com.renlania.weiuu.activity.SignActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.activity.WeiuuWebDialog;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.hr.AlertMsg;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserinfoSend;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.util.MResource;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.ProgressWebView;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.ImageHelper;
import com.renlania.weiuu.utill.NMydataResolve;
import com.renlania.weiuu.widget.WeiuuDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch handles the rows registered in init, while the score, avatar and pay views
 * use their own anonymous listeners.
 */
public class OwnFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; gallery,
	 * camera and crop each need a distinct value so every result reaches its own branch.
	 */
	private static final int SELECT_CAMER = 2;
	private static final int SELECT_PICTURE = 1;
	public static final int CROP_PHOTO_CODE = 12;

	private ImageView img_point, problem_img;

	/**
	 * Takes no arguments; all displayed state comes later from the stored UserInfo and the
	 * lifecycle callbacks.
	 */
	public static OwnFragment newInstance() {

		final OwnFragment newFragment = new OwnFragment();

		return newFragment;

	}

	private BitmapUtils bitmapUtils1;
	/**
	 * Rows looked up from the activity's view tree in init; onClick routes taps on them by view
	 * id.
	 */
	View ll_down, ll_2, ll_3, ll_4, ll_5, ll_6, ll_rw, ll_msg, ll_rebate,
			ll_own, ll_myorder, ll_about_us, ll_fankui, ll_sign, ll_mygame, ll_7;
	/**
	 * doview toggles these as a pair, so exactly one is visible depending on whether a user id is
	 * stored.
	 */
	View login_view, des_view;
	ImageView bang_touxiang;
	TextView tv_name, score, denglu_text, zhuce_text, get_score,
			pay_score;

	View ll_1, ll_record;
	PopupWindow popupWindow;
	User mUser;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; init later finds the views through getActivity(), so they
		// must already be in the activity's hierarchy by onActivityCreated.
		final View view = inflater.inflate(R.layout.activity_user_new, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call at the end of onActivityCreated.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives RefreshGiftMessage posts from EventBus. The "doview" type redraws the panel and
	 * "own_point" syncs the red dot with NMydataResolve.isShow; the two checks are independent,
	 * and a null type throws on equals.
	 */
	public void onEvent(RefreshGiftMessage message) {
		if (message.type.equals("doview")) {
			doview();
		}
		if (message.type.equals("own_point")) {
			if (NMydataResolve.getInstance(getActivity()).isShow) {
				img_point.setVisibility(View.VISIBLE);
			} else {
				img_point.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first so img_point exists before its visibility is set, and registration
		// comes last so no event reaches onEvent before the views are bound.
		init();
		// One shared file serves as camera output, gallery hint and crop output, and the crop
		// branch of onActivityResult decodes from this path.
		photoTempPath = Config.getSDCardPath(getActivity()) + "/userprofile.jpg";
		if (NMydataResolve.getInstance(getActivity()).isShow) {
			img_point.setVisibility(View.VISIBLE);
		} else {
			img_point.setVisibility(View.GONE);
		}
		EventBus.getDefault().register(this);
	}

	/**
	 * Anchors a dropdown under problem_img holding a ProgressWebView that loads WeiUUConfig.SPEC
	 * with JavaScript on and caching off. The activity window is dimmed to 0.5 while it shows, and
	 * poponDismissListener restores it.
	 */
	public void showPopView() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				MResource.getIdByName(getActivity(), "layout", "weiuu_pop_u"), null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_shape_1));
		// A background drawable plus outside-touchable lets a tap outside close the popup, which
		// fires the dismiss listener that undoes the dimming.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(problem_img);

		ProgressWebView webview = (ProgressWebView) contentView
				.findViewById(R.id.u_view);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.loadUrl(WeiUUConfig.SPEC);
		popupWindow.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
	}

	/**
	 * File that camera and crop write to. The two picker methods set it, and the camera branch
	 * rebuilds it from the same path if the field is null when the result arrives.
	 */
	File out;
	String photoTempPath = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK proceeds; a cancelled pick, capture or crop leaves the current avatar
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				// The gallery returns the chosen image's Uri in data, and cropPhoto then writes
				// the cropped square into out.
				if (data != null && data.getData() != null) {
					cropPhoto(data.getData()); // 裁剪照片
				}
				break;
			// The camera wrote its photo straight into out through EXTRA_OUTPUT, so the result
			// intent's data is not needed here.
			case SELECT_CAMER:
				if (out == null) {
					out = new File(Config.getSDCardPath(getActivity())
							+ "/userprofile.jpg");
				}
				cropPhoto(Uri.fromFile(out));
				break;
			case CROP_PHOTO_CODE:
				// 剪切完成
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size 2 halves each side, so a 300x300 crop decodes at about 150x150, a
				// quarter of the pixels.
				options.inSampleSize = 2;
				// If decoding fails, bitmap is null and update sends the profile with no image,
				// and its success handler then skips the avatar refresh.
				bitmap = BitmapFactory.decodeFile(photoTempPath, options);
				update();
				break;
			}
		}
	}

	/**
	 * Last decoded crop. update reads it both to build the request and, inside the later success
	 * callback, to decide whether to store the returned image path.
	 */
	Bitmap bitmap;

	/**
	 * Compresses to JPEG at quality 100 in memory and encodes with Base64.DEFAULT, which wraps
	 * lines every 76 characters. Returns null for a null bitmap or on IOException.
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				// Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
				// it and the second close in finally is harmless.
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Serializes a UserinfoSend (stored id and username, plus the avatar after BitmapUtil.comp
	 * shrinks it) with Gson, then POSTs it as UTF-8 JSON to BASE_URL plus user/updateProfile.json.
	 */
	public void update() {
		UserinfoSend user = new UserinfoSend();
		// parseInt needs a numeric stored id; the avatar flow only starts from a tap made while
		// the id is non-empty.
		user.setId(Integer.parseInt(new UserInfo(context).getId()));
		user.setUsername(new UserInfo(context).getUsername());

		if (bitmap != null) {
			String baseString = bitmapToBase64(BitmapUtil.comp(bitmap));
			user.setImg(baseString);
		}

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(user);
		RequestParams param = new RequestParams();
		try {
			StringEntity se = new StringEntity(pString, "UTF-8");
			param.setContentType("application/json");
			param.setBodyEntity(se);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL
				+ "user/updateProfile.json", param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, error.toString(), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success needs statuscode 200 and data.success equal to the string "true". Any
				// other value, or a JSON parse error, shows the avatar-failed toast.
				try {
					JSONObject jb = new JSONObject(responseInfo.result);
					Until.Log(responseInfo.result);
					int statuscode = jb.getInt("statuscode");
					if (statuscode == 200) {
						JSONObject nobj = jb.getJSONObject("data");
						if (nobj.getString("success").equals("true")) {
							// With an image sent, the returned imgPath is saved to UserInfo, and
							// message 5 makes the handler rerun doview, which loads the avatar
							// from that new path.
							if (bitmap != null) {
								new UserInfo(getActivity())
										.setImg(nobj.getString("imgPath"));
								mhandler.sendEmptyMessage(5);

							}
						}
						else {
							Toast.makeText(getActivity(), "头像设置失败", Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast.makeText(getActivity(), "头像设置失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "头像设置失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	/**
	 * Fetches alert message 1 off the main thread. On statuscode 200, a message of "0" posts code
	 * 4 and anything else posts code 3, each carrying the content text. Exceptions, including a
	 * null data object, are printed and dropped.
	 */
	private void getmsg() {
		new Thread() {
			public void run() {
				try {
					WeiuuData<AlertMsg> vData = WeiUUControler.getInstance(application).getAlertmsg(1);

					if (vData.getStatuscode() == 200) {

						if (vData.getMessage().equals("0")) {
							Message msg = new Message();
							msg.what = 4;
							msg.obj = vData.getData().getContent();
							mhandler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 3;
							msg.obj = vData.getData().getContent();
							mhandler.sendMessage(msg);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * doview paints from locally stored info at once; updata then refreshes points from the server
	 * and repaints through message 2.
	 */
	@Override
	public void onResume() {
		super.onResume();
		doview();
		updata();
	}

	/**
	 * refpoints runs on a new thread because it does network work; message 2 is sent only if it
	 * returns without throwing, and the handler then redraws on the main thread.
	 */
	public void updata() {
		new Thread() {
			public void run() {
				try {
					WeiUUControler.getInstance(application).refpoints();
					mhandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * Repeats the updata refresh whenever the page becomes visible, because a pager page can stay
	 * resumed while off screen.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			new Thread() {
				public void run() {
					try {
						WeiUUControler.getInstance(application).refpoints();
						mhandler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

				};
			}.start();
		}
	}

	/**
	 * Looks views up through getActivity() rather than this fragment's root, so these ids must
	 * resolve uniquely in the host activity's hierarchy.
	 */
	private void init() {
		ll_1 = getActivity().findViewById(R.id.ll_1);
		ll_2 = getActivity().findViewById(R.id.ll_2);
		ll_3 = getActivity().findViewById(R.id.ll_3);
		ll_4 = getActivity().findViewById(R.id.ll_4);
		ll_5 = getActivity().findViewById(R.id.ll_5);
		ll_6 = getActivity().findViewById(R.id.ll_6);
		ll_7 = getActivity().findViewById(R.id.ll_7);
		ll_rw = getActivity().findViewById(R.id.ll_rw);
		ll_msg = getActivity().findViewById(R.id.ll_msg);
		ll_rebate = getActivity().findViewById(R.id.ll_rebate);
		ll_down = getActivity().findViewById(R.id.ll_down);
		ll_about_us = getActivity().findViewById(R.id.ll_about_us);
		ll_record = getActivity().findViewById(R.id.ll_record);
		ll_own = getActivity().findViewById(R.id.ll_own);
		ll_record.setOnClickListener(this);
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);
		ll_5.setOnClickListener(this);
		ll_6.setOnClickListener(this);
		ll_7.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		ll_down.setOnClickListener(this);
		ll_rw.setOnClickListener(this);
		ll_msg.setOnClickListener(this);
		ll_rebate.setOnClickListener(this);
		ll_own.setOnClickListener(this);

		ll_myorder = getActivity().findViewById(R.id.ll_myorder);
		ll_myorder.setOnClickListener(this);
		ll_fankui = getActivity().findViewById(R.id.ll_fankui);
		ll_fankui.setOnClickListener(this);
		ll_sign = (LinearLayout) getActivity().findViewById(R.id.ll_sign);
		ll_sign.setOnClickListener(this);

		ll_mygame = (LinearLayout) getActivity().findViewById(R.id.ll_mygame);
		ll_mygame.setOnClickListener(this);

		img_point = (ImageView) getActivity().findViewById(R.id.img_point);
		bang_touxiang = (ImageView) getActivity().findViewById(R.id.bang_touxiang);

		tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
		score = (TextView) getActivity().findViewById(R.id.score);
		denglu_text = (TextView) getActivity().findViewById(R.id.denglu_text);
		denglu_text.setOnClickListener(this);
		zhuce_text = (TextView) getActivity().findViewById(R.id.zhuce_text);
		zhuce_text.setOnClickListener(this);
		login_view = getActivity().findViewById(R.id.login_view);
		des_view = getActivity().findViewById(R.id.des_view);

		problem_img = (ImageView) getActivity().findViewById(R.id.problem_img);
		problem_img.setOnClickListener(this);
		get_score = (TextView) getActivity().findViewById(R.id.get_score);
		get_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the task screen only for a stored user; otherwise a toast asks the user to
				// log in first to earn U-coins.
				if (!TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
					Intent intent = new Intent(getActivity(), NTaskActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(context, "请先登录后方可开始赚U币", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		pay_score = (TextView) getActivity().findViewById(R.id.pay_score);

		pay_score.setVisibility(View.GONE);
		pay_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		bang_touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged-out taps on the avatar do nothing; only a stored user can open the image
				// source picker.
				if (!TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {

					selectimg();

				}
			}
		});

		// First paint, so the logged-in or logged-out state shows before onResume's server refresh
		// completes.
		doview();
	}

	/**
	 * Index 1 ("从相册选择") opens the gallery and any other index opens the camera, so the items array
	 * order must match this test.
	 */
	private void selectimg() {
		CharSequence[] items = { "拍照上传", "从相册选择" };
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("选择图片来源").setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int position) {
						if (position == 1) {
							toGetLocalImage(); // 相册选择
						} else {
							toGetCameraImage(); // 拍照上传
						}
					}
				}).create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Creates the temp file if it is missing and points out at it. The picked image itself comes
	 * back as data.getData(), and the crop then writes into out.
	 */
	public void toGetLocalImage() {
		Intent i = new Intent();
		out = new File(photoTempPath);
		if (!out.exists()) {
			try {
				out.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri uri = Uri.fromFile(out);
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		i.setType("image/*");
		// 创建一个Action为"ACTION_GET_CONTENT"的Intent
		i.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(i, SELECT_PICTURE);

	}

	/**
	 * The camera saves its full-size image to out through EXTRA_OUTPUT, and the SELECT_CAMER
	 * branch crops that same file.
	 */
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		out = new File(photoTempPath);
		if (!out.exists()) {
			try {
				out.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * Requests a 1:1 crop scaled to crop by crop pixels and written to out. The CROP_PHOTO_CODE
	 * branch reads photoTempPath, which is the same file because out is built from that path.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));

		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, CROP_PHOTO_CODE);
	}

	/**
	 * Side length in pixels of the cropped avatar; 300 yields a 300x300 file that onActivityResult
	 * decodes at 150x150.
	 */
	public int crop = 300;
	String[] strs = new String[] { "修改资料", "任务记录", "兑换记录", "邀请记录", "我的礼包", "我爱单机", "我的关注" };

	/**
	 * Built with the no-argument constructor on the thread that creates the fragment, so messages
	 * from worker threads are handled there and can touch views. Codes 1, 2 and 5 all redraw; 3
	 * and 4 show dialogs.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				doview();
				break;
			case 2:
				doview();
				break;
			case 5:
				doview();
				break;
			case 3:
				// Code 3 shows the content in a two-button dialog, but only when the text is
				// non-empty.
				if (msg.obj != null && !msg.obj.equals("")) {
					WeiuuDialog dialog = new WeiuuDialog(context, "提示",
							(String) msg.obj, "确定", "取消", 2);
					dialog.setListener(new WeiuuDialog.OnDialogListener() {
						@Override
						public void DialogOk() {
						}

						@Override
						public void DialogCancel() {
						}
					});
					dialog.show();

				}

				break;
			case 4:
				// Code 4 shows a dialog built with null texts and records log code 1003 on OK or
				// 1004 on cancel.
				WeiuuDialog dialog = new WeiuuDialog(context, null, null, null, null);
				dialog.setListener(new WeiuuDialog.OnDialogListener() {
					@Override
					public void DialogOk() {
						Until.addlog(context, "1003", 0);
					}

					@Override
					public void DialogCancel() {
						Until.addlog(context, "1004", 0);
					}
				});
				dialog.show();

				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * An empty stored id means logged out. Otherwise the panel shows the nickname and points, e.g.
	 * jifen 120 gives "U币：<font color='#fe9603'>120</font>", which renders the number in orange,
	 * and the avatar is loaded from the stored image path.
	 */
	public void doview() {

		UserInfo mInfo = new UserInfo(context);
		if (TextUtils.isEmpty(mInfo.getId())) {
			login_view.setVisibility(View.VISIBLE);
			des_view.setVisibility(View.GONE);

		} else {
			login_view.setVisibility(View.GONE);
			des_view.setVisibility(View.VISIBLE);
			tv_name.setText(mInfo.getNickName());
			score
					.setText(Html.fromHtml("U币："
							+ FONT_COLOR_S + mInfo.getJifen()
							+ FONT_COLOR_E));
			// A new BitmapUtils is made on every call, with the default head image as both loading
			// and failure placeholder. RGB_565 uses 2 bytes per pixel instead of the 4 of
			// ARGB_8888.
			bitmapUtils1 = new BitmapUtils(getActivity());
			bitmapUtils1.configDefaultLoadFailedImage(R.drawable.n_own_head_set);
			bitmapUtils1.configDefaultLoadingImage(R.drawable.n_own_head_set);
			bitmapUtils1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils1.display(bang_touxiang, mInfo.getImg(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View arg0, String arg1,
								Bitmap arg2, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							// Replaces the loaded image with a round copy; on failure the callback
							// does nothing, so the failure placeholder stays.
							bang_touxiang.setImageBitmap(ImageHelper
									.toRoundBitmap(arg2));
						}

						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {

						}

					});

		}
	}

	/**
	 * Wraps the points value in an orange font tag for Html.fromHtml in doview.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";

	/**
	 * Sign-in, gifts, my games, subscriptions, invites and personal center all require a stored
	 * user id and otherwise show a login toast; the other rows open directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_down:
			intent = new Intent(context, DownloadListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_sign:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可签到", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(getActivity(), SignActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.ll_msg:
			((NMainViewpagerActivity) getActivity()).showMessage(false);

			intent = new Intent(context, MsgActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_2:
			intent = new Intent(context, PointlistActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_5:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可查看我的礼包", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(context, NMYGiftActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.ll_mygame:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可查看我的游戏", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(getActivity(), NMYGameActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_myorder:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可查看我的订阅", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(getActivity(), NMYChoseGameActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_4:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可查看我的邀请", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(context, MyInvateFriendsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_own:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可查看个人中心", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(getActivity(), NPersonalCenterActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_about_us:
			intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", WeiUUConfig.ABOUTUS);
			intent.putExtra("name", "关于我们");
			getActivity().startActivity(intent);
			break;
		case R.id.ll_fankui:

			intent = new Intent(context, FeedBacktActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_6:
			intent = new Intent(context, GameCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_7:
			intent = new Intent(context, MyGameListActivity.class);
			// Passes the stored id as is, which is empty when no user is logged in.
			intent.putExtra("userId", new UserInfo(getActivity()).getId());
			startActivity(intent);
			break;
		case R.id.problem_img:
			WeiuuWebDialog vDialog = new WeiuuWebDialog(context, "U币说明");
			vDialog.show();
			break;

		case R.id.zhuce_text:
			intent = new Intent(getActivity(), NRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.denglu_text:
			intent = new Intent(getActivity(), NLoginActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Undoes the 0.5 dimming from showPopView once the popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Changes the alpha of the whole activity window; the popup is a separate window, so it keeps
	 * full opacity while the activity behind it dims.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Grid or list adapter with a fixed count of 6 rows; each row inflates item_user_new, and
	 * getItem and getItemId both return the position.
	 */
	public class MyAdapter extends BaseAdapter {

		public int getCount() {
			return 6;
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// ViewHolder keeps the row's views in the view tag, so a recycled convertView skips
			// findViewById.
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_user_new, null);
				holder = new ViewHolder();

				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The first entry is only shown when quick join is enabled
			boolean flag = MyApplication.getInstance().applicationSP
					.getBoolean("quick_join");

			// Both branches set visibility because views are recycled; a hidden row-0 view reused
			// at another position would otherwise stay gone.
			if (position == 0 && !flag) {

				convertView.setVisibility(View.GONE);

			} else {

				convertView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the row's name label and icon, found once when the row is inflated.
		 */
		public final class ViewHolder {
			public TextView tv_name;
			public ImageView img;
		}
	}
}
