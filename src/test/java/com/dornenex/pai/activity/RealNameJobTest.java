/*
 * Tests real-name authentication on UIRealNameAU. It covers the gate on the Me rows, the field
 * checks the submit button makes in a fixed order, the bank, province, city and branch lookups the
 * form loads from the server, the three camera photos, and what the server stores on success. The
 * helpers drive the form as a user would: open waits for the first lookups, fill types and chooses
 * every field, photo answers the camera with a generated JPEG, and submit or submitSays return the
 * toast that follows. Native graphics mode lets the photos be drawn and compressed as real images.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;
import com.dornenex.pai.server.AppServer;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.util.IdCardValidator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Real-name authentication, from the gate to the server holding the form and the three photos. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameJobTest extends AppTestBase {

	@Before
	public void device() {
		// The camera's output Uri is written through the content resolver, so the Media provider
		// is registered under the MediaStore authority for each test.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// cameraBusy is static and would carry over from an earlier test. photo waits for it to
		// turn true and then expects it false.
		UIRealNameAU.cameraBusy = false;
	}

	@Test
	public void initUserVerifiesThroughTheGate() throws Exception {
		String phone = "13900139001";
		server.addUser(phone, "abc123", "1");
		start(phone);
		homeKnows("INIT");
		Activity me = Robolectric.buildActivity(UISubWo.class).setup().get();
		click(me, R.id.rl_info);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals("请认证接收奖金的账户信息", text(gate, R.id.content));
		gate.findViewById(R.id.ok).performClick();
		waitFor(() -> opened(UIRealNameAU.class));
		// The form is built with an empty intent. The wait above only proves that the gate started
		// it.
		UIRealNameAU au = open(new Intent());

		fill(au, "张三", "11010519491231002X", "北京市", "北京市");
		assertEquals("中国工商银行北京朝阳支行", text(au, R.id.bankSearchInput));
		assertEquals("资料提交成功，请耐心等待管理员审核", submitAll(au));
		assertTrue(au.isFinishing());
		// Each of the three stored photo paths ends in _c.jpg, and the regex asks for three such
		// endings in a row.
		assertTrue((au.handHeldIdPath + au.idCardFrontPath + au.idCardBackPath).matches("(.*_c\\.jpg){3}"));
		assertEquals("AUDITING", AP.realNameStatus);
		assertEquals("AUDITING", server.realNameStatus(phone));
		AppServer.Form form = server.stored("realName/" + phone);
		assertEquals("张三", form.fields.get("name"));
		assertEquals("11010519491231002X", form.fields.get("identityCardId"));
		assertEquals("中国工商银行", form.fields.get("openBankName"));
		assertEquals("中国工商银行北京朝阳支行", form.fields.get("branchBankName"));
		assertEquals("102100000458", form.fields.get("alliedBankCode"));
		assertEquals("110000", form.fields.get("openBankPlaceProvince"));
		assertEquals("110100", form.fields.get("openBankPlaceCity"));
		assertEquals("6222021001122334458", form.fields.get("bankAccountId"));
		// The file fields are not in screen order: identityCardFile1 is the hand-held photo, 2 is
		// the back and 3 is the front.
		assertArrayEquals(Files.readAllBytes(Paths.get(au.handHeldIdPath)), form.files.get("identityCardFile1"));
		assertArrayEquals(Files.readAllBytes(Paths.get(au.idCardBackPath)), form.files.get("identityCardFile2"));
		assertArrayEquals(Files.readAllBytes(Paths.get(au.idCardFrontPath)), form.files.get("identityCardFile3"));
		assertEquals(3, form.files.size());
	}

	@Test
	public void submitChecksEachFieldInOrder() throws Exception {
		start(DEMO);
		UIRealNameAU au = open(new Intent());
		// Each submitSays taps submit with the form filled only so far. The toast names the first
		// field that is still missing or wrong.
		assertEquals("请输入用户名", submitSays(au));
		type(au, R.id.realNameEdit, "李四");
		assertEquals("请输入身份证号", submitSays(au));
		// An 18-digit number with a wrong last digit is refused, while the 15-digit form of the
		// same ID passes.
		type(au, R.id.idNumberEdit, "110105194912310021");
		assertEquals("身份证号格式错误", submitSays(au));
		type(au, R.id.idNumberEdit, "110105491231002");
		assertEquals("请选择总行", submitSays(au));
		choose(au.headBankSpinner, "中国工商银行");
		assertEquals("请选择省", submitSays(au));
		// the province's cities cannot be fetched: the city stays required, and so does a branch search
		String up = System.getProperty("pai.server");
		// Nothing listens on port 1 of localhost, so every request fails while the property is
		// set. The finally block restores it for the rest of the test.
		System.setProperty("pai.server", "http://127.0.0.1:1");
		try {
			ShadowToast.reset();
			choose(au.provinceSpinner, "广东省");
			// The failed city request leaves the city required, and the branch search then fails
			// with its own message.
			assertEquals("请求异常E04", toast());
			assertEquals("请选择市", submitSays(au));
			ShadowToast.reset();
			type(au, R.id.bankSearchInput, "深圳");
			assertEquals("请求异常E03", toast());
		} finally {
			System.setProperty("pai.server", up);
		}
		choose(au.provinceSpinner, "北京市");
		waitFor(() -> au.citySpinner.getCount() > 1 && !au.busy);
		assertEquals("请选择支行", submitSays(au));
		branch(au, "朝阳", "中国工商银行北京朝阳支行");
		assertEquals("请填写银行卡号", submitSays(au));
		// luhnCheckDigit gives '8' for the first 18 digits, so a card ending in 9 is refused and
		// the one ending in 8 is accepted.
		type(au, R.id.bankCardEdit, "6222021001122334459");
		assertEquals("银行卡号有误", submitSays(au));
		type(au, R.id.bankCardEdit, "6222021001122334458");
		assertEquals("请填写快递地址", submitSays(au));
		type(au, R.id.idAddressEdit, "广州市天河路1号");
		assertEquals("请上传本人正面手持身份证正面照片", submitSays(au));
		// Photos are required in the order hand-held, front, back.
		photo(au, R.id.handHeldImage);
		assertEquals("请上传本人身份证正面照片", submitSays(au));
		photo(au, R.id.idFrontImage);
		assertEquals("请上传本人身份证背面照片", submitSays(au));
	}

	@Test
	public void anIdInUseIsReportedAndRefused() throws Exception {
		server.addUser("13900139002", "abc123", "1");
		server.addUser("13900139003", "abc123", "1");
		start("13900139002");
		UIRealNameAU first = open(new Intent());
		fill(first, "王五", "440301199003071513", "广东省", "深圳市");
		assertEquals("资料提交成功，请耐心等待管理员审核", submitAll(first));

		start("13900139003");
		ShadowToast.reset();
		UIRealNameAU second = open(new Intent());
		fill(second, "赵六", "440301199003071513", "广东省", "深圳市");
		// fill moves focus off the ID field, and that alone makes the form report the ID as taken,
		// before any submit.
		assertEquals("该身份证号已被认证", toast());
		// Submitting anyway is refused with the same message. The screen stays open and the server
		// keeps this user at INIT.
		assertEquals("该身份证号已被认证", submitAll(second));
		assertFalse(second.isFinishing());
		assertEquals("INIT", server.realNameStatus("13900139003"));
	}

	@Test
	public void gateFollowsTheRealNameStatus() {
		server.addUser("13900139004", "abc123", "1");
		server.setRealNameStatus("13900139004", "REJECT", "照片不清晰");
		start("13900139004");
		homeKnows("REJECT");
		Activity me = Robolectric.buildActivity(UISubWo.class).setup().get();
		click(me, R.id.rl_info);
		Dialog gate = ShadowDialog.getLatestDialog();
		// With REJECT, the gate shows the reason the server stored with the status.
		assertEquals("照片不清晰", text(gate, R.id.content));
		gate.findViewById(R.id.cancel).performClick();
		// Cancel must not start the form. Idling 100 ms gives such a start time to appear before
		// the check.
		idleFor(100);
		assertFalse(opened(UIRealNameAU.class));
		// Statuses are set directly on AP. AUDITING and an empty status each answer with a toast
		// instead of the gate.
		String[][] cases = { { "AUDITING", "认证审核中，请您耐心等待" }, { "", "查询未成功，请在主页下拉刷新" } };
		for (String[] c : cases) {
			AP.realNameStatus = c[0];
			ShadowToast.reset();
			click(me, R.id.rl_info);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		AP.realNameStatus = "SUCCESS";
		click(me, R.id.rl_info);
		assertTrue(opened(WVA.class));
	}

	@Test
	public void idCardCheckDigitAndFifteenDigitIds() {
		assertTrue(IdCardValidator.isValidIdCard("11010519491231002X"));
		// The same ID ending in 3 is used as valid elsewhere, so ending in 4 fails only on the
		// check digit.
		assertFalse(IdCardValidator.isValidIdCard("440301199003071514"));
		// The 15-digit form becomes 110105, then 19, then 491231002, with the computed check digit
		// X at the end.
		assertEquals("11010519491231002X", IdCardValidator.convert15To18("110105491231002"));
		assertTrue(IdCardValidator.isValidIdCard("110105491231002"));
	}

	@Test
	public void luhnCheckDigit() {
		assertEquals('8', CommonUtils.luhnCheckDigit("622202100112233445"));
		assertEquals('N', CommonUtils.luhnCheckDigit("62220210A"));
	}

	/** Starts the app as its user does (the splash measures the screen) and logs in. */
	private static void start(String phone) {
		Robolectric.buildActivity(UIappstart.class).setup();
		logIn(phone, "abc123");
	}

	/** Opens the form and waits for the head banks and the provinces. */
	private static UIRealNameAU open(Intent intent) {
		UIRealNameAU au = Robolectric.buildActivity(UIRealNameAU.class, intent).setup().get();
		// More than one entry in each spinner and busy false mean the first lookups have returned.
		waitFor(() -> au.headBankSpinner.getCount() > 1 && au.provinceSpinner.getCount() > 1 && !au.busy);
		return au;
	}

	/** Fills every field but the photos as a user would, leaving the ID field for the next one. */
	private static void fill(UIRealNameAU au, String name, String id, String province, String city) {
		// Focus moves to each field before it is typed, so leaving the ID field for the address
		// field is what makes the form check the ID.
		au.nameEdit.requestFocus();
		type(au, R.id.realNameEdit, name);
		au.idNumberEdit.requestFocus();
		type(au, R.id.idNumberEdit, id);
		au.addressEdit.requestFocus();
		type(au, R.id.idAddressEdit, "北京市朝阳路1号");
		choose(au.headBankSpinner, "中国工商银行");
		choose(au.provinceSpinner, province);
		// The city list loads only after a province is chosen, so it must be awaited before a city
		// is chosen.
		waitFor(() -> au.citySpinner.getCount() > 1 && !au.busy);
		choose(au.citySpinner, city);
		// The branch search word follows the city. A null expected skips the check of the first
		// row's text.
		branch(au, city.equals("深圳市") ? "福田" : "朝阳", null);
		type(au, R.id.bankCardEdit, "6222021001122334458");
	}

	/** Types into the branch search, waits for the list and taps its first row. */
	private static void branch(UIRealNameAU au, String typed, String expected) {
		type(au, R.id.bankSearchInput, typed);
		ListView list = au.bankSearchResults;
		waitFor(() -> list.isShown() && list.getChildCount() > 0);
		TextView row = (TextView) list.getChildAt(0);
		if (expected != null) {
			assertEquals(expected, row.getText().toString());
		}
		list.performItemClick(row, 0, 0);
		// Tapping a row copies its text into the search box and hides the list.
		assertEquals(row.getText().toString(), text(au, R.id.bankSearchInput));
		assertFalse(list.isShown());
	}

	private static void choose(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (label.equals(spinner.getItemAtPosition(i))) {
				int at = i;
				spinner.setSelection(at);
				// The selection is only waited for here, then 50 ms of idling lets the lookups it
				// starts begin. An unknown label ends in an AssertionError naming it.
				waitFor(() -> spinner.getSelectedItemPosition() == at);
				idleFor(50);
				return;
			}
		}
		throw new AssertionError(label);
	}

	/** Taps a photo frame and answers the camera with a picture made here. */
	private static void photo(UIRealNameAU au, int frame) throws Exception {
		ImageView view = (ImageView) au.findViewById(frame);
		Drawable before = view.getDrawable();
		click(au, frame);
		IntentForResult[] camera = new IntentForResult[1];
		waitFor(() -> {
			// This drains started-for-result intents until one is an image capture; others are
			// dropped. The wait also needs cameraBusy set, which must be clear again once the
			// result is handled.
			for (IntentForResult r; camera[0] == null && (r = shadowOf(au).getNextStartedActivityForResult()) != null;) {
				camera[0] = MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()) ? r : null;
			}
			return camera[0] != null && UIRealNameAU.cameraBusy;
		});
		assertEquals(38400, camera[0].requestCode);
		Uri out = camera[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 1200x900 picture, one colour with a blue rectangle, is compressed as JPEG at quality
		// 95 into the Uri the screen passed as EXTRA_OUTPUT.
		Bitmap picture = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.rgb(200, 180, 160));
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawRect(100, 100, 700, 600, paint);
		try (OutputStream f = au.getContentResolver().openOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, f);
		}
		// The result has no data intent, so the screen must read the picture from its own output
		// Uri.
		shadowOf(au).receiveResult(camera[0].intent, Activity.RESULT_OK, null);
		waitFor(() -> view.getDrawable() != before && view.getDrawable() != null);
		assertFalse(UIRealNameAU.cameraBusy);
	}

	/** Submits, confirms, and returns what the screen says. */
	private static String submit(UIRealNameAU au) {
		click(au, R.id.btn_submit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认提交？", shadowOf(confirm).getTitle().toString());
		// The toast is reset after the confirm dialog opens, so the text returned is the one the
		// submission produces.
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return toast();
	}

	private static String submitAll(UIRealNameAU au) throws Exception {
		for (int id : new int[] { R.id.handHeldImage, R.id.idFrontImage, R.id.idBackImage }) {
			photo(au, id);
		}
		return submit(au);
	}

	/**
	 * Field checks fail before any confirm dialog, so the toast is read right after the click.
	 */
	private static String submitSays(UIRealNameAU au) {
		ShadowToast.reset();
		click(au, R.id.btn_submit);
		return ShadowToast.getTextOfLatestToast();
	}
}
