/*
 * Collects real-name verification data: name, ID number, head bank, province, city and branch,
 * card number, address and three ID photos. Network work runs on separate threads, each given this
 * activity, and the busy flag lets only one of the region fetch, branch search and submit threads
 * start at a time. A photo tap sets photoTarget and starts TakePhotoThread. onActivityResult
 * copies picturePath into that slot's path and sends message 38912 to the RealNameHandler.
 * Submitting runs validateForm and, if it passes, a confirmation dialog with ConfirmClickListener
 * and DismissClickListener as its buttons.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.result.AreaVo;
import com.dornenex.pai.result.BigBankVo;
import com.dornenex.pai.result.BranchVo;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.util.IdCardValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 真实姓名认证界面
 */

public class UIRealNameAU extends Activity implements View.OnClickListener {

    Spinner headBankSpinner;

    Spinner provinceSpinner;

    Spinner citySpinner;

    EditText bankSearchInput;

    ListView bankSearchResults;

    FrameLayout bankSearchPanel;

    EditText nameEdit;

    EditText idNumberEdit;

    EditText bankCardEdit;

    EditText addressEdit;

    TextView accountNameView;

    /**
     * Guards loadRegions, searchBranches and submitVerification so that only one of their threads
     * starts at a time. This class only ever sets it to true, and queryRecommender checks it without
     * setting it.
     */
    boolean busy = false;

    List<BigBankVo> headBanks;

    List<AreaVo> cities;

    List<AreaVo> provinces;

    List<BranchVo> branches;

    /**
     * headBankCode, provinceCode and cityCode start empty and must be filled before validateForm
     * passes; an empty cityCode is accepted only while citiesLoaded is true.
     */
    String headBankCode = "";

    String provinceCode = "";

    String cityCode = "";

    /**
     * Starts null. TextUtils.isEmpty treats null as empty, so validateForm rejects the form until
     * this is set.
     */
    String branchBankNo;

    private String selectedAreaCode = "";

    String headBankName = "";

    String alliedBankCode = "";

    String sabkCode = "";

    String branchBankName = "";

    boolean citiesLoaded = false;

    // 2：手持身份证照片，3：身份证正面照片，4：身份证背面照片
    int photoTarget = 2;

    @Override
    protected void onDestroy() {
        // Dismissed first, so a progress dialog shown by loadRegions, submitVerification or
        // uploadPhotos does not outlive the activity.
        CommonUtils.dismissProgressDialog();
        AppUtils.logError("onDestroy---------uireal---------");
        // Removing these codes drops their queued messages, so none reaches the handler after the
        // activity is destroyed.
        handler.removeMessages(8448);
        handler.removeMessages(8451);
        handler.removeMessages(8452);
        handler.removeMessages(8453);
        handler.removeMessages(8454);
        handler.removeMessages(8455);
        handler.removeMessages(8456);
        handler.removeMessages(8457);
        handler.removeMessages(8464);
        handler.removeMessages(8465);
        handler.removeMessages(8466);
        handler.removeMessages(38912);
        handler.removeMessages(38913);
        super.onDestroy();
    }

    /**
     * parent goes straight to OrganizationFetchThread; onCreate passes an empty string. Without
     * network only a toast is shown and busy is left unchanged, and while busy is true the call
     * does nothing.
     */
    final void loadRegions(String parent) {
        AppUtils.logInfo("获取省市++++++++++++++++++++");
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastText(this, getString(R.string.noNetWork), Toast.LENGTH_SHORT);
        } else if (!busy) {
            busy = true;
            CommonUtils.showProgressDialog(this);
            (new OrganizationFetchThread(this, parent)).start();
        }
    }

    private ImageView handHeldImage;

    private ImageView idFrontImage;

    private ImageView idBackImage;

    /**
     * Read in onActivityResult and copied into one of the three photo paths below.
     */
    String picturePath;

    /**
     * handHeldIdPath, idCardFrontPath and idCardBackPath each take picturePath in onActivityResult
     * according to photoTarget; validateForm requires all three.
     */
    String handHeldIdPath;

    String idCardFrontPath;

    String idCardBackPath;

    private void initViews() {

        ((TextView) findViewById(R.id.topBar_txtTitle)).setText(getString(R.string.txt_authenticate));

        findViewById(R.id.topBar_btnLeft).setVisibility(View.GONE);
        findViewById(R.id.topBar_btnLeft).setVisibility(View.GONE);
        // 提交
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Only head bank, province and city use spinners; bankSearchInput, bankSearchPanel and
        // bankSearchResults are wired separately below.
        headBankSpinner = (Spinner) findViewById(R.id.selectHeadBankSpinner);
        provinceSpinner = (Spinner) findViewById(R.id.selectProvinceSpinner);
        citySpinner = (Spinner) findViewById(R.id.selectCitySpinner);

        bankSearchInput = (EditText) findViewById(R.id.bankSearchInput);
        bankSearchPanel = (FrameLayout) findViewById(R.id.bankSearchPanel);
        bankSearchResults = (ListView) findViewById(R.id.bankSearchResults);
        bankSearchInput.addTextChangedListener(new BankNameWatcher(this));

        bankSearchResults.setOnTouchListener(new BranchListTouchListener(this));

        nameEdit = (EditText) findViewById(R.id.realNameEdit);
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        accountNameView = (TextView) findViewById(R.id.selectedBranchView);
        idNumberEdit = (EditText) findViewById(R.id.idNumberEdit);
        bankCardEdit = (EditText) findViewById(R.id.bankCardEdit);
        addressEdit = (EditText) findViewById(R.id.idAddressEdit);
        handHeldImage = (ImageView) findViewById(R.id.handHeldImage);
        idFrontImage = (ImageView) findViewById(R.id.idFrontImage);
        idBackImage = (ImageView) findViewById(R.id.idBackImage);
        idFrontImage.setOnClickListener(this);
        handHeldImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);

        // Each spinner starts with a single placeholder entry.
        String[] headBankArray = {
            "请选择总行"
        };
        ArrayAdapter headBankAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, headBankArray);

        String[] provinceArray = {
            "选择省"
        };
        ArrayAdapter provinceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, provinceArray);

        String[] cityArray = {
            "全部"
        };
        ArrayAdapter cityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, cityArray);

        String[] branchArray = {
            "请从下拉列表中选择"
        };
        ArrayAdapter branchAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, branchArray);

        headBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        headBankSpinner.setAdapter(headBankAdapter);
        provinceSpinner.setAdapter(provinceAdapter);
        citySpinner.setAdapter(cityAdapter);

        headBankSpinner.setOnItemSelectedListener(new BankItemSelectListener(this));
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectListener(this));

        idNumberEdit.setOnFocusChangeListener(new IdNumberFocusListener(this));
    }

    /**
     * Precondition: cardNumber must be non-empty, because substring(0, length - 1) throws on an empty
     * string; validateForm checks emptiness first. The last digit must equal the digit
     * luhnCheckDigit computes over the rest, and a result of 'N' counts as invalid.
     */
    private boolean isValidBankCard(String cardNumber) {
        char luhn = CommonUtils.luhnCheckDigit(cardNumber.substring(0, cardNumber.length() - 1));
        if (luhn == 'N')
            return false;
        return cardNumber.charAt(cardNumber.length() - 1) == luhn;
    }

    /**
     * Unlike the other fetches, this one neither checks nor sets busy and shows no progress
     * dialog, so it can run alongside loadRegions.
     */
    private void loadHeadBanks() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastText(this, getString(R.string.noNetWork), Toast.LENGTH_SHORT);
        } else {
            (new BankListFetchThread(this)).start();
        }
    }

    final void searchBranches() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastText(this, getString(R.string.noNetWork), Toast.LENGTH_SHORT);
        } else if (!busy) {
            // No progress dialog is shown for this search, unlike loadRegions and
            // submitVerification.
            busy = true;
            (new BranchBankFetchThread(this)).start();
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which alone is toasted; the photos
     * are checked last. The city may be empty only when citiesLoaded is set.
     */
    private boolean validateForm() {
        boolean valid = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            CommonUtils.showToastText(this, "请输入用户名", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
            CommonUtils.showToastText(this, "请输入身份证号", Toast.LENGTH_SHORT);
        } else if (!IdCardValidator.isValidIdCard(idNumberEdit.getText().toString())) {
            CommonUtils.showToastText(this, "身份证号格式错误", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(headBankCode)) {
            CommonUtils.showToastText(this, "请选择总行", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(provinceCode)) {
            CommonUtils.showToastText(this, "请选择省", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(cityCode) && !citiesLoaded) {
            // Reached when cityCode is empty and citiesLoaded is false; with citiesLoaded true, an
            // empty cityCode passes on to the branch check.
            CommonUtils.showToastText(this, "请选择市", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(branchBankNo)) {
            CommonUtils.showToastText(this, "请选择支行", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(bankCardEdit.getText().toString())) {
            CommonUtils.showToastText(this, "请填写银行卡号", Toast.LENGTH_SHORT);
        } else if (!isValidBankCard(bankCardEdit.getText().toString())) {
            CommonUtils.showToastText(this, "银行卡号有误", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            CommonUtils.showToastText(this, "请填写快递地址", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(handHeldIdPath)) {
            CommonUtils.showToastText(this, "请上传本人正面手持身份证正面照片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idCardFrontPath)) {
            CommonUtils.showToastText(this, "请上传本人身份证正面照片", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idCardBackPath)) {
            CommonUtils.showToastText(this, "请上传本人身份证背面照片", Toast.LENGTH_SHORT);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * The progress dialog is shown only when a thread actually starts.
     */
    final void submitVerification() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastText(this, getString(R.string.noNetWork), Toast.LENGTH_SHORT);
        } else if (!busy) {
            busy = true;
            CommonUtils.showProgressDialog(this);
            (new AuthSubmitThread(this)).start();
        }
    }

    private void showConfirmDialog() {
        // The message asks the user to confirm that the details are their own real ones before the
        // submission goes on.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认提交？");
        builder.setMessage("认证信息将用于发放各种活动奖励以及返现奖金，请确认您已正确填写你本人的真实信息。");
        builder.setPositiveButton("确定", new ConfirmClickListener(this));
        builder.setNegativeButton("取消", new DismissClickListener(this));
        builder.create().show();
    }

    final void uploadPhotos() {
        // Neither network nor busy is checked here, so each call shows the dialog and starts
        // another PhotoCompressThread.
        CommonUtils.showProgressDialog(this);
        (new PhotoCompressThread(this)).start();
    }

    final void refreshPhotoView() {
        // Example: photoTarget 4 puts pendingBitmap into idBackImage; a value other than 2, 3 or 4
        // changes no image.
        if (photoTarget == 2) {
            handHeldImage.setImageBitmap(pendingBitmap);
        } else if (photoTarget == 3) {
            idFrontImage.setImageBitmap(pendingBitmap);
        } else if (photoTarget == 4) {
            idBackImage.setImageBitmap(pendingBitmap);
        }
    }

    /**
     * Bitmap that refreshPhotoView shows in the slot named by photoTarget; null until assigned.
     */
    Bitmap pendingBitmap = null;

    /**
     * onActivityResult posts 38912 to it after each accepted photo, and onDestroy removes that and
     * the other listed codes.
     */
    Handler handler = new RealNameHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uireal);
        initViews();
        // loadRegions sets busy, so searchBranches and submitVerification do nothing until busy is
        // cleared. loadHeadBanks ignores busy and starts at once.
        loadRegions("");
        loadHeadBanks();
    }

    public void queryRecommender() {
        // Checks busy but does not set it, so a running region, branch or submit thread blocks
        // this query while this query never blocks them.
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToastText(this, getString(R.string.noNetWork), Toast.LENGTH_SHORT);
        } else if (!busy) {
            (new RecommenderQueryThread(this)).start();
        }
    }

    boolean initialLoad = true;

    List<BranchVo> bankChoices = new ArrayList<BranchVo>();

    /**
     * Static, so it is shared by every instance of this activity; onClick reads it and
     * onActivityResult sets it to false after every result.
     */
    static boolean cameraBusy = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.logInfo("data+++" + data);
        // Only a successful result with request code 38400 stores a path, and
        // super.onActivityResult also runs only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 38400) {
                // Example: photoTarget 3 copies picturePath into idCardFrontPath and sends 38912;
                // the same message is sent for all three slots.
                if (photoTarget == 2) {
                    handHeldIdPath = picturePath;
                    AppUtils.logInfo("idCardPositivePicPath--ZM" + handHeldIdPath);
                    handler.sendEmptyMessage(38912);
                } else if (photoTarget == 3) {
                    idCardFrontPath = picturePath;
                    AppUtils.logInfo("idCardPositivePicPath--FM" + handHeldIdPath);
                    handler.sendEmptyMessage(38912);
                } else if (photoTarget == 4) {
                    idCardBackPath = picturePath;
                    AppUtils.logInfo("idCardPositivePicPath--FM" + handHeldIdPath);
                    handler.sendEmptyMessage(38912);

                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Reset outside the RESULT_OK check, so a cancelled capture also allows the next photo
        // tap.
        cameraBusy = false;
    }

    String photoPath = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_btnLeft:
                this.finish();
                break;
            case R.id.idBackImage:
                // photoTarget is set only when the camera starts, so tapping another image while
                // it is busy leaves the slot the pending result fills.
                AppUtils.logInfo("=======启动照相线程2==========" + cameraBusy);
                if (!cameraBusy) {
                    photoTarget = 4;
                    (new TakePhotoThread(this)).start();
                }
                break;
            case R.id.idFrontImage:
                AppUtils.logInfo("=======启动照相线程1==========" + cameraBusy);
                if (!cameraBusy) {
                    photoTarget = 3;
                    (new TakePhotoThread(this)).start();
                }
                break;
            case R.id.handHeldImage:
                AppUtils.logInfo("=======启动照相线程2==========" + cameraBusy);
                if (!cameraBusy) {
                    photoTarget = 2;
                    (new TakePhotoThread(this)).start();
                }
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_submit:
                // The confirmation dialog appears only after every field and photo passes
                // validateForm.
                if (this.validateForm()) {
                    showConfirmDialog();
                }
                break;
            default:
                break;
        }
    }
}
