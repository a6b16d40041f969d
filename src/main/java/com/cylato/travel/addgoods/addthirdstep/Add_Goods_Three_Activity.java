/*
 * Runs one step of adding a goods listing: it shows guidance text chosen by the "type" extra, lets
 * the user add description text and one preview picture, then moves on to the rich-text step. Text
 * comes back from Three_Goods_Describe_Activity under request code 8, and the picture comes from
 * the camera or gallery through showPicturePicker and onActivityResult. After each change, judge
 * switches between the empty prompt layout and the content layout. Tapping complete starts a
 * BmpZipTask on the "titlepic" extra. When the handler gets a message with what 0 and arg1 100,
 * getIntentValue forwards the launching extras plus the description to AddGoods_RichTextActivity
 * under request code 999. This page answers its caller with result code 999 and "data" set to "0"
 * when the user backs out, or "1" when the next step finished.
 */
package com.cylato.travel.addgoods.addthirdstep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.adapter.ImageAdapter;
import com.cylato.travel.addgoods.Three_Goods_Describe_Activity;
import com.cylato.travel.bean.ImageBean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.clip.ImageTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

/**
 * 编辑详情描述
 * 
 * @ClassName: Add_Goods_Three_Activity
 *
 */
public class Add_Goods_Three_Activity extends Activity implements
		View.OnClickListener {
	private ImageView left_img;
	private TextView title;
	private LinearLayout font_ll;// 描述的字
	private LinearLayout add_fontimg_ll;// 描述的字和图片
	private LinearLayout img_ll;// 描述的图片的LL
	private ImageView img_img;// 描述的图片
	private TextView font_tv;// 描述的字
	private ImageView del_img;// 删除图片的X
	private TextView add_font_tv;// 请输入文字
	/**
	 * List view that showResult binds to an ImageAdapter over mResults.
	 */
	private ListView img_list;// 选择图片
	private ImageAdapter imageAdapter;
	private ImageBean imageBean;
	/**
	 * Backing list of the ImageAdapter, and also the "conpic" extra that getIntentValue sends. It
	 * stays null until showResult first runs.
	 */
	private ArrayList<String> mResults;
	/**
	 * judge treats a non-empty Imgpath as existing content, next to the text and the preview
	 * drawable.
	 */
	private ArrayList<String> Imgpath = new ArrayList<String>();
	private List<ImageBean> imageBeanList = new ArrayList<ImageBean>();
	private TextView complete_tv;// 完成选择
	/**
	 * Also equals the index of "相册" in the picker dialog's item array, so onClick can switch on
	 * `which` directly.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
	private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;// 从相册中选择
	/**
	 * Also equals the index of "拍照" in the picker dialog's item array. Reordering the dialog items
	 * would swap what each choice launches.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 0;// 从相机中选择
	/**
	 * Camera request code used instead of PHOTO_REQUEST_CAREMA when showPicturePicker is called
	 * with isCrop true.
	 */
	private static final int PHOTO_REQUEST_CUT = 2;// 裁剪

	/**
	 * Path of the last chosen picture. The gallery branch fills it from the media cursor, the
	 * camera branch sets it to the EXTRA_OUTPUT file path, and removing the image resets it to "".
	 */
	private String imgSrcTT = "";
	/**
	 * Built in onCreate with the no-argument constructor, so it runs on the main thread.
	 * BmpZipTask gets it so that the end of compression can reach getIntentValue.
	 */
	private Handler handler;// 压缩照片
	/**
	 * Launching intent, kept because getIntentValue copies many of its extras to the next page,
	 * long after onCreate.
	 */
	private Intent intent_type;
	/**
	 * Category key from the "type" extra. It selects both the guidance text in initView and the
	 * extras set in getIntentValue.
	 */
	private String type;
	private TextView editor_tv;// 编辑
	private TextView del_tv;// 删除
	private LinearLayout del_edit_tv;// 编辑布局
	/**
	 * Timestamp used as the camera file name in the non-crop case. onActivityResult rebuilds the
	 * same path from it, so it must survive until the camera returns.
	 */
	private String date;
	private TextView font_miaoshu;
	private TextView photo_miaoshu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goods_three_activity);
		// type must be read before initView, because initView branches on it right away.
		intent_type = getIntent();
		type = intent_type.getStringExtra("type");
		initView();

		// getIntentValue runs only from this handler, so the next page opens only after
		// compression reports back.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Only arg1 100 moves on; any other arg1 under what 0, and any other what, is
					// ignored.
					switch (msg.arg1) {
					case 100:
						getIntentValue();
						break;
					}
					break;
				default:
					break;
				}
			}

		};
	}

	private void initView() {
		img_list = (ListView) findViewById(R.id.img_list);

		left_img = (ImageView) findViewById(R.id.left_img);// 左
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);// 中间标题
		title.setText("编辑详情描述");
		font_miaoshu = (TextView) findViewById(R.id.font_miaoshu);// 字描述
		photo_miaoshu = (TextView) findViewById(R.id.photo_miaoshu);// 图描述
		// Calling equals on type throws a NullPointerException if the "type" extra was absent. A
		// type matching no branch leaves both guidance views with their layout text.
		if (type.equals("ticket")) {
			font_miaoshu
					.setText("        请填写自己提供的票券内容的描述，如果是景点门票就介绍景点，如果是展览，就介绍展览内容。如果是演唱会……就介绍演唱会明星");
			photo_miaoshu
					.setText("        建议添加票券的项目的照片，比如景点照片，展览照片，明星照片之类的");
		} else if (type.equals("consulting")) {
			font_miaoshu
					.setText("        请填写自己所能提供的服务的经验。比如，东京留学，可以介绍一下，自己什么时候来留学的，来的原因，如何考上的，可以给客人讲解xx专业，分享考上xx学校的经验。 自己专业从事日本留学业务，对于日本各大名校都非常熟悉，比如东京大学／早稻田大学……");
			photo_miaoshu.setText("        建议添加自己留学或者翻译时的照片");
		} else if (type.equals("TravelWith")) {
			font_miaoshu
					.setText("        1.请填写与旅拍／婚拍相关的服务 \n 2.建议添加摄影团队／造型师资质的介绍 \n        3.如有化妆服务建议添加使用化妆品的介绍");
			photo_miaoshu
					.setText("        1.建议添加之前拍摄过的陈品（很重要！） \n        2.服装间的照片  \n        3.化妆品的照片");
		} else if (type.equals("HomeStay")) {
			font_miaoshu
					.setText("        1.请填写与民宿服务相关的内容 \n        2.建议添加房型／设施的描述");
			photo_miaoshu
					.setText("        1.建议添加实际房间的图片 \n        2.周边设施的图片 \n        3.当地达人本人靓照");
		} else if (type.equals("TeamCustomize")) {
			font_miaoshu
					.setText("        1.请填写您提供的团队游玩的内容 \n        2.建议添加当地达人本人的描述 \n        3.建议将已有行程按照时间节点来描述 \n        4.团队定制主要是为了让客人了解您可以提供的团队服务，所以可以提供已有的，现成的行程供参考 ");
			photo_miaoshu
					.setText("        1.建议添加当地达人生活照 \n        2.所在地域的风光图／景点照片 \n         3.酒店／用车的照片");
		} else if (type.equals("LinePlanning")) {
			font_miaoshu
					.setText("        请填写自己擅长该地区该主题的原因。 比如我在xx留学x年，工作x年，闲时爱好旅游，5年时间玩遍了xx。个人喜好吃美食，看动漫，赏建筑，所以在旅游的时候，对这三方面尤其关注。我可以推荐各类美食，日式，中式……素食／肉食／穆斯林……都可以！我大学学的是广告专业，曾从事策划业x年。成功策划过xx活动，在xx地待了x年，在这边也成功策划了xx场xx活动。如果你有这方面需求，可以联系我\n");
			photo_miaoshu
					.setText("        1.建议添加所在地域的风光图 \n        2.当地达人本人靓照 \n        3.添加曾经策划成功的活动照片");
		} else if (type.equals("CharterTransportation")) {
			font_miaoshu
					.setText("        1.请填写与包车服务相关的内容 \n        2.建议添加车型／司机的描述");
			photo_miaoshu
					.setText("        1.建议添加实际使用车型的图片 \n        2.所在地域的风光图 \n        3.当地达人本人靓照");
		} else if (type.equals("IndividualExperience")) {// 个人体验
			font_miaoshu
					.setText("          一。描述体验的地点和环境\n          二。介绍体验项目 \n               1.可以描述体验中最有趣的部分 \n               2.描述体验的详细过程 \n               3.描述更多细节 \n          三。描述午餐／晚餐\n                如果行程包含午餐／晚餐，描述午餐／晚餐的环境和食物\n          四。描述您的优势\n                1.描述您的专业性\n                告诉大家您为何有资格成为这种体验的达人。可以提及您的独特技能／文凭证书乃至生活经历，让大家相信您是一位值得信赖的体验达人。\n                2.展现您的个性气度\n                充分展示您的独特个性。可以用一段逸闻趣事或有意思的个人信息来描述。\n          五。套餐对比\n                如果服务有多个套餐供选择，可以从包含项目／服务／设施／时长／数量／特点／体验感受和程度等角度进行各套餐的对比，以便用户理解不同套餐之间的区别，更容易作出选择。\n          六。行程安排\n                如果体验有行程安排，可以安排时间点和实际顺序描述行程，让用户更清楚地了解行程。\n          七。您还可以从这些方面描述\n                1.描述服务亮点／结果和功效，设置客人的期望\n                2.介绍服务的安全性和保障\n                3.专业名词解释和背景介绍\n                4.描述一个真实的故事或案例");
			photo_miaoshu
					.setText("        1.建议添加实际使用车型的图片 \n        2.所在地域的风光图 \n        3.当地达人本人靓照");
		} else if (type.equals("LocalSpecialty")) {// 当地特产
			font_miaoshu
					.setText("        1.请填写与当地特产相关的服务 \n        2.建议添加原厂地的相关描述  \n        3.建议描写当地特产和其他同类产品相比的优势 \n        4.建议添加当特产的营养描述");
			photo_miaoshu
					.setText("        1.图片建议选择自己拍摄的照片，避免版权问题 \n        2.特产所在地的风光照片 \n        3.建议添加当地达人本人的生活照");
		} else if (type.equals("LocalPeiYou")) {// 本地陪游
			font_miaoshu
					.setText("        1.请填写与陪同服务相关的内容 \n        2.建议添加当地达人本人的描述");
			photo_miaoshu
					.setText("        1.图片建议选择自己拍摄的照片，避免版权问题。\n        2.所在地域的风光图／景点照片 \n        3.建议添加当地达人生活照");
		} else if (type.equals("LineTour")) {// 线路游
			font_miaoshu
					.setText("        请填写线路概览。如\nD1  上海（air）加德满都（bus）纳加阔特\nD2  纳加阔特（bus）加德满都（bus）奇特旺公园\nD3  奇特旺森林公园\nD4  奇特旺（bus）班迪普尔（bus）博卡拉\nD5  博卡拉观雪山日出+景点观光\nD6  博卡拉\nD7  博卡拉（bus）加德满都\nD8  加德满都（air）上海\n");
			photo_miaoshu
					.setText("         1.建议添加行程游览的景点图片 \n        2.可以一天的行程景点插一天景点的图片也可以行程都写完再放图片");
		} else if (type.equals("TravelAround")) {// 周边游
			font_miaoshu
					.setText("         1.请填写与代寄行李／租车等其他旅游服务相关的内容\n          2.建议添加当地达人本人的描述 ");
			photo_miaoshu
					.setText("         1.图片建议选择自己拍摄的照片，避免版权问题。         \n2.所在地域的风光，景点照片          \n3.建议添加当地达人本人生活照。");
		} else if (type.equals("Pointpoint")) {// 点到点
			font_miaoshu
					.setText("          1.请填写与包车服务相关的内容\n           2.建议添加车型／司机的描述 ");
			photo_miaoshu
					.setText("         1.建议添加实际使用车型的图片\n            2.所在地域的风光图 3.当地达人本人靓照");
		}
		// The views below must be found before judge runs at the end of this method, since it
		// reads font_tv, img_img and both layouts.
		font_ll = (LinearLayout) findViewById(R.id.font_ll);// 描述的字
		add_fontimg_ll = (LinearLayout) findViewById(R.id.add_fontimg_ll);// 描述的字和图片
		font_tv = (TextView) findViewById(R.id.font_tv);// 描述的字
		font_tv.setOnClickListener(this);
		img_ll = (LinearLayout) findViewById(R.id.img_ll);// 描述的图片的LL
		img_img = (ImageView) findViewById(R.id.img_img);// 描述的图片
		del_img = (ImageView) findViewById(R.id.del_img);// 删除图片的X
		del_img.setOnClickListener(this);
		add_font_tv = (TextView) findViewById(R.id.add_font_tv);// 请输入文字
		add_font_tv.setOnClickListener(this);
		complete_tv = (TextView) findViewById(R.id.complete_tv);// 完成选择
		complete_tv.setOnClickListener(this);
		del_edit_tv = (LinearLayout) findViewById(R.id.del_edit_tv);// 编辑布局
		editor_tv = (TextView) findViewById(R.id.editor_tv);// 编辑
		editor_tv.setOnClickListener(this);
		del_tv = (TextView) findViewById(R.id.del_tv);// 删除
		del_tv.setOnClickListener(this);
		// Sets the first visibility state. On a fresh page there is no text, no paths and no
		// drawable, so the empty prompt shows.
		judge();
	}

	/**
	 * Keeps one rule for the page. When there is no text, Imgpath is empty and no preview image is
	 * set, only the empty prompt layout (font_ll) shows. Otherwise only the content layout
	 * (add_fontimg_ll) shows.
	 * Call it after every change to the text or the image.
	 */
	private void judge() {
		// Example: after del_tv clears the text and del_img sets a null drawable, all three checks
		// pass and font_ll comes back. Any one piece of content is enough to show add_fontimg_ll
		// instead.
		if (font_tv.getText().toString().equals("") && Imgpath.size() == 0
				&& img_img.getDrawable() == null) {
			add_fontimg_ll.setVisibility(View.GONE);
			font_ll.setVisibility(View.VISIBLE);
		} else {
			add_fontimg_ll.setVisibility(View.VISIBLE);
			font_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回事件
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			Intent intent = new Intent();
			intent.putExtra("data", "0");
			setResult(999, intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A resultCode of 0 is Activity.RESULT_CANCELED. In that case the preview is hidden
		// instead of decoded.
		case PHOTO_REQUEST_CAREMA:// 拍照
			if (resultCode == 0) {
				img_img.setVisibility(View.GONE);
			} else {
				BitmapFactory.Options optionsone = new BitmapFactory.Options();
				// Example: a 4000x3000 photo decodes as 2000x1500, a quarter of the pixels, which
				// keeps the preview bitmap small.
				optionsone.inSampleSize = 2;// 长宽变为原来的1/2 大小变为原来的1/4
				// Rebuilds the path the camera was told to write to in showPicturePicker's
				// non-crop branch: external storage root + "/" + date + ".jpg".
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/" + date + ".jpg",
						optionsone);
				// decodeFile gives null when the file is missing or can't be decoded, so the
				// preview and layout change only after a successful decode.
				if (bitmap != null) {
					img_img.setImageBitmap(bitmap);
					judge();
				}
			}
			break;
		case PHOTO_REQUEST_GALLERY:// 从相册中选择
			// Nothing changes when the picker returns no Intent.
			if (data != null) {
				ContentResolver cr = this.getContentResolver();
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Turns the content Uri from the picker into a file path by reading the MediaStore
				// DATA column. managedQuery leaves the cursor to the activity to manage.
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				cursor.moveToFirst();
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					imgSrcTT = cursor.getString(column_index);
				}
				// If the cursor had no row, imgSrcTT keeps its earlier value, for example "" or an
				// older camera path, and that is what gets decoded.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;// 长宽变为原来的1/2 大小变为原来的1/4
				Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT,
						options);
				img_img.setImageBitmap(smallBitmap);
				judge();
			}
			break;
		// Answer from the text editor launched by editor_tv or add_font_tv. The edited text comes
		// back under "goodsDescribe".
		case 8:// 编辑输入的内容
			font_tv.setText(data.getExtras().getString("goodsDescribe")
					.toString());
			// font_tv is made visible again because del_tv hides it when the text is deleted.
			font_tv.setVisibility(View.VISIBLE);
			judge();
			break;
		// Answer from AddGoods_RichTextActivity. "0" means the user backed out of that page, so
		// this page stays open. Any other value passes "1" up and closes this page too, so the
		// whole chain ends together.
		case 999:// 下一步页面返回
			String str = data.getStringExtra("data").toString();
			if (!str.equals("0")) {
				Intent intent = new Intent();
				intent.putExtra("data", "1");
				setResult(999, intent);
				finish();
			}
			break;
		case ACTIVITY_REQUEST_SELECT_PHOTO:// 从相册中选择
			// TimerTask implements Runnable, so it is accepted here. onActivityResult already runs
			// on the main thread, so the runnable runs at once.
			runOnUiThread(new TimerTask() {
				@Override
				public void run() {
					if (resultCode == Activity.RESULT_OK) {
						judge();
					} else if (resultCode == Activity.RESULT_CANCELED) {

					}
				}
			});
			break;
		}
	}

	/**
	 * Replaces the shown picture paths and refreshes or creates the list adapter.
	 */
	private void showResult(ArrayList<String> paths) {
		if (mResults == null) {
			mResults = new ArrayList<String>();
		}
		// The same mResults instance is cleared and refilled, not replaced. The adapter created on
		// it therefore sees the new paths when notifyDataSetChanged is called.
		mResults.clear();
		mResults.addAll(paths);
		// The first call builds the adapter and attaches it to img_list. Later calls only tell it
		// the data changed.
		if (imageAdapter == null) {
			imageAdapter = new ImageAdapter(Add_Goods_Three_Activity.this,
					mResults);
			img_list.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选择图片的Dialog
	 */
	public void showPicturePicker(Context context, final boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		// A null listener means the cancel button just dismisses the dialog.
		builder.setNegativeButton("取消", null);
		// Item order defines `which`: 0 opens the camera, 1 opens the gallery. Both are matched
		// against the request-code constants.
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					// Kept on the listener so that each camera choice can pick its request code
					// before launching.
					int REQUEST_CODE;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case PHOTO_REQUEST_GALLERY:// 相册
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_PICK);
							openAlbumIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(openAlbumIntent,
									PHOTO_REQUEST_GALLERY);// 从相册中取照片
							break;
						case PHOTO_REQUEST_CAREMA:// 相机

							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							String fileName;
							// Crop mode first deletes the previous temporary photo named in the
							// "temp" preferences under "tempName". It then takes a new name from
							// the current time in milliseconds and saves it, so the next crop
							// capture can remove this one.
							if (isCrop) {
								REQUEST_CODE = PHOTO_REQUEST_CUT;
								SharedPreferences preferences = getSharedPreferences(
										"temp", MODE_PRIVATE);

								ImageTools.deletePhotoAtPathAndName(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath(), preferences
										.getString("tempName", ""));
								fileName = String.valueOf(System
										.currentTimeMillis()) + ".jpg";
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putString("tempName", fileName);
								// commit writes the new name at once, before the camera activity
								// starts.
								editor.commit();
							} else {
								// Non-crop mode stores the timestamp in the date field instead of
								// preferences. onActivityResult uses it to find the file again.
								SimpleDateFormat sDateFormat2 = new SimpleDateFormat(
										"yyyy-MM-dd-hh-mm-ss");
								date = sDateFormat2.format(new Date());
								REQUEST_CODE = PHOTO_REQUEST_CAREMA;
								fileName = date + ".jpg";
							}
							// Both modes write the photo to the root of external storage, under
							// the name chosen above.
							Uri imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), fileName));// 指定路径
							openCameraIntent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									imageUri);
							// Records the target path now, because the camera writes to that file
							// rather than returning the picture in the result Intent.
							imgSrcTT = imageUri.getPath();
							startActivityForResult(openCameraIntent,
									REQUEST_CODE);
							break;
						}
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_tv:// 完成选择
			// Starts compressing the title picture. The move to the next page waits for the
			// handler message.
			clickBtnStartZip();
			break;
		case R.id.font_tv:// 描述的字
			// Tapping the text shows the edit and delete bar. Nothing hides it again except the
			// delete action.
			del_edit_tv.setVisibility(View.VISIBLE);
			break;
		case R.id.editor_tv:// 编辑
			Intent intent2 = new Intent(Add_Goods_Three_Activity.this,
					Three_Goods_Describe_Activity.class);
			// Sends the current text under "wenzi" so the editor can start from it. add_font_tv
			// uses the same request code 8 with an empty string, so onActivityResult handles both
			// alike.
			intent2.putExtra("wenzi", font_tv.getText().toString());
			startActivityForResult(intent2, 8);
			break;
		case R.id.del_tv:// 删除
			// Clears and hides the text, then recomputes the layouts, then hides the bar. If there
			// is no image, the empty prompt returns.
			font_tv.setText("");
			font_tv.setVisibility(View.GONE);
			judge();
			del_edit_tv.setVisibility(View.GONE);
			break;
		case R.id.del_img:// 删除图片的X
			// A null drawable lets judge's getDrawable() == null check pass once the image is
			// removed.
			img_img.setImageDrawable(null);
			imgSrcTT = "";
			judge();
			break;
		case R.id.left_img:// 返回按钮
			// Same answer as the back key: code 999 with "data" "0".
			Intent intent1 = new Intent();
			intent1.putExtra("data", "0");
			setResult(999, intent1);
			finish();
			break;
		case R.id.add_font_tv:// 请输入文字
			Intent intent = new Intent(Add_Goods_Three_Activity.this,
					Three_Goods_Describe_Activity.class);
			intent.putExtra("wenzi", "");
			startActivityForResult(intent, 8);
			break;
		}
	}

	private void clickBtnStartZip() {
		// The title picture path came from the previous step in the "titlepic" extra.
		List<String> list = SysUtils.setBigImagePath(intent_type
				.getStringExtra("titlepic"));
		BmpZipTask bmpZipTask = new BmpZipTask(handler);
		// The name must stay "titleName", because getIntentValue sends SysUtils.getImgPath(this) +
		// "titleName0.jpg" as the title picture. Changing one means changing the other.
		bmpZipTask.setImageName("titleName");
		bmpZipTask.setZipPath(SysUtils.getImgPath(this));
		// The task reports back through the handler given to its constructor, and that message
		// leads to getIntentValue.
		bmpZipTask.execute(list);
	}

	/**
	 * Every branch sends the same base extras: type, type_goods, titlepic, title, fwld, szdq, role
	 * "add", con and conpic. It then adds the fields of that category, copied unchanged from the
	 * launching intent. A type matching no branch starts nothing.
	 */
	private void getIntentValue() {
		if (type.equals("ticket")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "ticket");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			// Points at the compressed output of clickBtnStartZip, not at the original "titlepic"
			// path that came in.
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			// The text is read from font_tv at the moment the handler fires, so edits made during
			// compression are included.
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			// mResults is passed as it is, so it is null if showResult never ran.
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("leixing", intent_type.getStringExtra("leixing"));// 类型
			intent.putExtra("jiaofufangshi", intent_type.getStringExtra("jiaofufangshi"));// 交付方式
			intent.putExtra("ziqudidian", intent_type.getStringExtra("ziqudidian"));// 自取地点
			intent.putExtra("xiangxidizhi", intent_type.getStringExtra("xiangxidizhi"));// 详细地址
			// Request code 999 sends this page's answer to the 999 branch of onActivityResult,
			// which decides whether to close this page as well.
			startActivityForResult(intent, 999);
		} else if (type.equals("consulting")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "consulting");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("liaotiandidian", intent_type.getStringExtra("liaotiandidian"));// 聊天地点
			intent.putExtra("kefuwushijianduan", intent_type.getStringExtra("kefuwushijianduan"));// 可服务时间段
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			intent.putExtra("zhuti", intent_type.getStringExtra("zhuti"));// 体验主题
			startActivityForResult(intent, 999);
		} else if (type.equals("TravelWith")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "TravelWith");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("fuwushichang", intent_type.getStringExtra("fuwushichang"));// 服务时长
			intent.putExtra("yuanpian", intent_type.getStringExtra("yuanpian"));// 原片
			intent.putExtra("paisheleixing", intent_type.getStringExtra("paisheleixing"));// 拍摄类型
			intent.putExtra("xiupian", intent_type.getStringExtra("xiupian"));// 修片
			intent.putExtra("fuwurenshu", intent_type.getStringExtra("fuwurenshu"));// 服务人数
			intent.putExtra("paishedidian", intent_type.getStringExtra("paishedidian"));// 拍摄地点
			intent.putExtra("paishechangjing", intent_type.getStringExtra("paishechangjing"));// 拍摄场景
			intent.putExtra("tigongfuzhuang", intent_type.getStringExtra("tigongfuzhuang"));// 提供服装
			intent.putExtra("houqizhizuoshijian", intent_type.getStringExtra("houqizhizuoshijian"));// 后期制作时间
			intent.putExtra("kefuwushijianduan", intent_type.getStringExtra("kefuwushijianduan"));// 可服务时间段
			intent.putExtra("shipinchengpianshichang", intent_type.getStringExtra("shipinchengpianshichang"));// 视频成片时长
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			startActivityForResult(intent, 999);
		} else if (type.equals("HomeStay")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "HomeStay");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("shiherenqun", intent_type.getStringExtra("shiherenqun"));// 适合人群
			intent.putExtra("ruzhushijian", intent_type.getStringExtra("ruzhushijian"));// 入住时间
			intent.putExtra("tuifangshijian", intent_type.getStringExtra("tuifangshijian"));// 退房时间
			intent.putExtra("bianlisheshi", intent_type.getStringExtra("bianlisheshi"));// 便利设施
			intent.putExtra("fangyuanleixing", intent_type.getStringExtra("fangyuanleixing"));// 房源类型
			intent.putExtra("xiangxidizhi", intent_type.getStringExtra("xiangxidizhi"));// 详细地址
			startActivityForResult(intent, 999);
		} else if (type.equals("TeamCustomize")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "TeamCustomize");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			startActivityForResult(intent, 999);
		} else if (type.equals("LinePlanning")) {
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "LinePlanning");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("chugaotianshu", intent_type.getStringExtra("chugaotianshu"));// 出稿天数
			intent.putExtra("zuiduodingzhitianshu", intent_type.getStringExtra("zuiduodingzhitianshu"));// 最多定制天数
			intent.putExtra("mianfeixiugaicishu", intent_type.getStringExtra("mianfeixiugaicishu"));// 免费修改次数
			intent.putExtra("zhuti", intent_type.getStringExtra("zhuti"));// 体验主题
			startActivityForResult(intent, 999);
		} else if (type.equals("CharterTransportation")) {// 包车
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "CharterTransportation");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("facilities", intent_type.getStringExtra("facilities"));// 设施
			intent.putExtra("Driving", intent_type.getStringExtra("Driving"));// 司机
			intent.putExtra("service", intent_type.getStringExtra("service"));// 服务内容
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			startActivityForResult(intent, 999);
		} else if (type.equals("IndividualExperience")) {// 个人体验
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "IndividualExperience");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("shihechuxingshijian", intent_type.getStringExtra("shihechuxingshijian"));// 适合出行时间
			intent.putExtra("kefuwushijianduan", intent_type.getStringExtra("kefuwushijianduan"));// 可服务时间段
			intent.putExtra("xiangxidizhi", intent_type.getStringExtra("xiangxidizhi"));// 详细地址
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			intent.putExtra("duihuanfangshi", intent_type.getStringExtra("duihuanfangshi"));// 兑换方式
			intent.putExtra("zhuti", intent_type.getStringExtra("zhuti"));// 体验主题
			startActivityForResult(intent, 999);
		} else if (type.equals("LocalSpecialty")) {// 当地特产
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "LocalSpecialty");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			startActivityForResult(intent, 999);
		} else if (type.equals("LocalPeiYou")) {// 本地陪游
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "LocalPeiYou");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("kefuwushijianduan", intent_type.getStringExtra("kefuwushijianduan"));// 可服务时间段
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			intent.putExtra("zhuti", intent_type.getStringExtra("zhuti"));// 体验主题
			intent.putExtra("service", intent_type.getStringExtra("service"));// 服务内容
			startActivityForResult(intent, 999);
		} else if (type.equals("LineTour")) {// 线路游
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "LineTour");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("xianluleixing", intent_type.getStringExtra("xianluleixing"));// 线路类型
			intent.putExtra("shihechuxingshijian", intent_type.getStringExtra("shihechuxingshijian"));// 适合出行时间
			intent.putExtra("jiesongfuwu", intent_type.getStringExtra("jiesongfuwu"));// 接送服务
			intent.putExtra("youlanfangshi", intent_type.getStringExtra("youlanfangshi"));// 游览方式
			intent.putExtra("youwudaoyou", intent_type.getStringExtra("youwudaoyou"));// 有无导游
			intent.putExtra("zhuti", intent_type.getStringExtra("zhuti"));// 体验主题
			startActivityForResult(intent, 999);
		} else if (type.equals("TravelAround")) {// 周边游
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "TravelAround");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			startActivityForResult(intent, 999);
		} else if (type.equals("Pointpoint")) {// 点到点
			Intent intent = new Intent(this, AddGoods_RichTextActivity.class);
			intent.putExtra("type", "Pointpoint");
			intent.putExtra("type_goods", intent_type.getStringExtra("type_goods"));
			intent.putExtra("titlepic", SysUtils.getImgPath(this)
					+ "titleName0.jpg");
			intent.putExtra("title", intent_type.getStringExtra("title"));// 标题
			intent.putExtra("fwld", intent_type.getStringExtra("fwld"));// 服务类别
			intent.putExtra("szdq", intent_type.getStringExtra("szdq"));// 地区
			intent.putExtra("fwyy", intent_type.getStringExtra("fwyy"));// 服务语言
			intent.putExtra("tqyy", intent_type.getStringExtra("tqyy"));// 体验语言
			intent.putExtra("role", "add");
			intent.putExtra("con", font_tv.getText().toString());// 描述的文字
			intent.putStringArrayListExtra("conpic", mResults);// 描述的图片
			intent.putExtra("facilities", intent_type.getStringExtra("facilities"));// 设施
			intent.putExtra("jiesongjichang", intent_type.getStringExtra("jiesongjichang"));// 接送机场
			intent.putExtra("Driving", intent_type.getStringExtra("Driving"));// 司机
			intent.putExtra("service", intent_type.getStringExtra("service"));// 服务内容
			intent.putExtra("kefuwushijianduan", intent_type.getStringExtra("kefuwushijianduan"));// 可服务时间段
			intent.putExtra("kejiedairenqun", intent_type.getStringExtra("kejiedairenqun"));// 可接待人群
			// Like the other branches, the result comes back under 999 and is handled in
			// onActivityResult.
			startActivityForResult(intent, 999);
		}
	}
}
