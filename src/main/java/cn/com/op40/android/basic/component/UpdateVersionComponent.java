/*
 * Fetches a small XML version file on a worker thread and compares its version number with the
 * installed package's versionCode. Back on the Handler's thread, it then either offers an update
 * dialog or reports the status. Accepting the dialog downloads the package on a second thread,
 * posts percentage text to a progress dialog and then opens the system installer. The parsed
 * fields are instance state: readVersionFile writes them and the dialog and download read them
 * later, so checkUpdate has to run first. ISMAJOR is static and is the only state visible outside
 * the instance.
 */
package cn.com.op40.android.basic.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.op40.android.lshpe.phone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本升级：读取版本文件，与已安装版本比较，有新版本时提示下载并安装。版本文件格式：
 * <pre>
 * &lt;update&gt;&lt;version&gt;versionCode&lt;/version&gt;&lt;name&gt;versionName&lt;/name&gt;
 * &lt;url&gt;安装包地址&lt;/url&gt;&lt;major&gt;true|false&lt;/major&gt;&lt;/update&gt;
 * </pre>
 * major 为 true 的新版本为必须升级：未升级前 ISMAJOR 为 true，查询车次被禁止。
 */
public class UpdateVersionComponent {

	/** 有必须升级的新版本尚未安装 */
	public static boolean ISMAJOR = false;

	private String xmlUrl;
	private Context context;
	private String appPackageName;
	/**
	 * Bound to the looper of the thread that constructs the component, so every posted dialog and
	 * progress update runs there. Construction therefore has to happen on the main thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Stays 0 unless a version element is parsed, so a file without one never counts as newer than
	 * an installed versionCode.
	 */
	private int versionCode;
	private String versionName = "";
	private String apkUrl;
	/**
	 * Stays false unless the file says otherwise; Boolean.parseBoolean turns anything but "true"
	 * (in any case) into false.
	 */
	private boolean major;

	public UpdateVersionComponent(String xmlUrl, Context context, String appPackageName) {
		this.xmlUrl = xmlUrl;
		this.context = context;
		this.appPackageName = appPackageName;
	}

	/**
	 * 在后台读取版本文件。manual 为 true 时（用户点击"检查更新"）已是最新版本或读取失败也给出提示。
	 */
	public void checkUpdate(final boolean manual) {
		new Thread() {
			public void run() {
				try {
					readVersionFile();
					// For example, file version 12 against installed 11 gives true, while an equal
					// or lower number gives false. getPackageInfo throws if appPackageName is not
					// installed, and that lands in the same catch as a network failure.
					final boolean newer = versionCode > context.getPackageManager()
							.getPackageInfo(appPackageName, 0).versionCode;
					handler.post(new Runnable() {
						public void run() {
							// Recomputed on every check, so a later check that finds no newer
							// version clears a flag set earlier.
							ISMAJOR = newer && major;
							if (newer) {
								showUpdateDialog();
							} else if (manual) {
								alert(context.getString(R.string.hpe_version_message));
							}
						}
					});
				} catch (Exception e) {
					// Automatic checks fail without a message; only a manual check tells the user.
					e.printStackTrace();
					if (manual) {
						handler.post(new Runnable() {
							public void run() {
								alert(context.getString(R.string.networkError));
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * Walks the pull-parser events and reads the text of each recognised start tag. Tag order does
	 * not matter, a repeated tag overwrites the earlier value, and unknown elements, including the
	 * wrapper, are skipped. A non-numeric version makes Integer.parseInt throw, which ends the
	 * parse and reaches checkUpdate's catch.
	 */
	private void readVersionFile() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(xmlUrl).openConnection();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(conn.getInputStream(), "UTF-8");
			// nextText leaves the parser on the element's END_TAG, so the next() in the loop
			// continues after that element.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("version".equals(parser.getName())) {
					versionCode = Integer.parseInt(parser.nextText().trim());
				} else if ("name".equals(parser.getName())) {
					versionName = parser.nextText().trim();
				} else if ("url".equals(parser.getName())) {
					apkUrl = parser.nextText().trim();
				} else if ("major".equals(parser.getName())) {
					major = Boolean.parseBoolean(parser.nextText().trim());
				}
			}
		} finally {
			// Runs even when parsing throws, so the connection is released on every path.
			conn.disconnect();
		}
	}

	private void alert(String message) {
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.hpe_user_feedback_up_ver))
				.setMessage(message).setPositiveButton(context.getString(R.string.btn_ok_text), null).show();
	}

	/**
	 * The dialog is not cancelable, so only its buttons close it. Cancel does nothing more and
	 * leaves ISMAJOR as checkUpdate set it; versionName is formatted into the message.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.hpe_update_version_tilte))
				.setMessage(context.getString(R.string.hpe_update_version_text, versionName)).setCancelable(false)
				.setPositiveButton(context.getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton(context.getString(R.string.btn_cancle_text), null).show();
	}

	/**
	 * 在后台下载安装包并显示进度，完成后打开安装界面。
	 */
	private void download() {
		// The progress dialog is shown before the thread starts and is dismissed on both the
		// success and the failure path posted back through handler.
		View view = LayoutInflater.from(context).inflate(R.layout.taiji_update_version, null);
		((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.down_show));
		final TextView progress = (TextView) view.findViewById(R.id.message);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			public void run() {
				try {
					// The file is named after the package, so each download replaces the previous
					// one in the app's external cache directory.
					final File apk = new File(context.getExternalCacheDir(), appPackageName + ".apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// This is -1 when the server sends no length, and then the progress text stays
					// at 0%.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int done = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						// For example, total 4000 and done 1000 give 25. The value is copied into
						// a final local for each chunk because the runnable runs later on the main
						// thread.
						final int percent = total > 0 ? done * 100 / total : 0;
						handler.post(new Runnable() {
							public void run() {
								progress.setText(percent + "%");
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							Toast.makeText(context, context.getString(R.string.down_finish), Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Uri.fromFile with the package-archive MIME type asks the system
							// installer to open the file. NEW_TASK is needed when context is not
							// an Activity.
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							alert(context.getString(R.string.networkError));
						}
					});
				}
			}
		}.start();
	}
}
