/*
 * Lets the user edit a saved passenger. The form is filled from the launching Intent, and three
 * rows open pick lists of certificate types, passenger types and genders. On save, clickEvent
 * validates the fields, converts the labels to codes and sends them as a GET request named
 * passengerreg through RestTask. The reply arrives as a broadcast with action
 * EDIT_PASSENGER_ACTION, which receiver catches; it is registered just before the request is sent
 * and unregisters itself when a broadcast arrives. On a success body, dataReceive leaves the
 * edited values in DataUtils.dataHolder and calls removeActivity.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.android.utils.VerifyUtil;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import java.util.WeakHashMap;

/**
 * 修改乘车人信息
 */
public class PassengerInfoEditActivity extends BaseActivity {
    EditText vtpassenger_name = null;
    TextView vtcertificate_type = null;
    TextView vtcertificate_Num = null;
    TextView vtpassenger_type = null;
    TextView tvsex = null;
    TextView tvphone = null;
    /**
     * Default station taken from DataUtils.dataHolder in installView; installData reads its
     * passenger-type and document-type arrays for the pick lists.
     */
    private AbstractStation station;
    /**
     * The three option arrays start empty and are replaced in installData, so a pick list opened
     * before that would show no items.
     */
    private String[] passengerTypes = new String[0];
    private String[] certificateTypes = new String[0];
    private String[] sex = new String[0];
    /**
     * layoutid, pid and mapid are never shown or edited; they are read from the launching Intent
     * and handed back unchanged in the Intent built by dataReceive.
     */
    private int layoutid;
    private String pid;
    private String mobile;
    private String gender;
    /**
     * Passed as its own default to getIntExtra, so mapid stays 0 when the extra is absent.
     */
    private int mapid;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpe_passenger_info_edit);
        initTopbar(getResources().getString(R.string.user_change_passenger_info));
        // installView must run before installData, because installData dereferences the station
        // that installView loads.
        installView();
        installData();
        installEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes receiver when the screen goes away in case a save was started and no reply
        // broadcast arrived to unregister it.
        unregisterIfRegistered(receiver);
    }

    private void installView() {
        vtpassenger_name = (EditText) findViewById(R.id.passenger_name);
        vtcertificate_type = (TextView) findViewById(R.id.certificate_type);
        vtcertificate_Num = (TextView) findViewById(R.id.certificate_Num);
        vtpassenger_type = (TextView) findViewById(R.id.passenger_type);
        tvphone = (TextView) findViewById(R.id.phone_Num);
        // The station must already be stored under defaultstation, or installData fails when it
        // reads the type arrays.
        station = (AbstractStation) DataUtils.dataHolder.get("defaultstation");
        Intent intent = getIntent();
        vtpassenger_name.setText(intent.getStringExtra("passenger_name"));
        // The passenger_name extra must be present, because its length is read to put the cursor
        // at the end of the name.
        vtpassenger_name.setSelection(intent.getStringExtra("passenger_name").length());
        // The details screen sends the certificate type under the key tcertificate_type, not
        // certificate_type.
        vtcertificate_type.setText(intent.getStringExtra("tcertificate_type"));
        vtcertificate_Num.setText(intent.getStringExtra("certificate_Num"));
        vtpassenger_type.setText(intent.getStringExtra("passenger_type"));
        layoutid = intent.getIntExtra("layoutid", 0);
        pid = intent.getStringExtra("pid");
        mobile = intent.getStringExtra("phone");
        gender = intent.getStringExtra("gender");
        // Passing mapid as the default keeps its initial 0 when the launching Intent has no mapid
        // extra.
        mapid = intent.getIntExtra("mapid", mapid);
        tvphone.setText(mobile);
        tvsex = (TextView) findViewById(R.id.sex);
        tvsex.setText(gender);
    }

    private void installData() {
        passengerTypes = station.getPassengerTypeIdArray();
        certificateTypes = station.getDocumentTypeIdArray();
        // Gender options come from a resource array, not from the station.
        sex = getResources().getStringArray(R.array.genders);
    }

    private void installEvent() {
        Button saveButton = (Button) findViewById(R.id.save_ok);
        // The save button gets the inherited viewListener; its id is the one clickEvent handles.
        saveButton.setOnClickListener(viewListener);
        RelativeLayout lcertificate = (RelativeLayout) findViewById(R.id.lcertificate);
        RelativeLayout lsex = (RelativeLayout) findViewById(R.id.lsex);
        RelativeLayout lpassenger_type = (RelativeLayout) findViewById(R.id.lpassenger_type);
        // All three rows reuse the one inherited selectDialog builder and set its title, items and
        // cancel button again before create(), so each row's dialog shows only its own settings.
        lcertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.setTitle(getString(R.string.hpe_passenger_info_text_certificate_type));
                selectDialog.setItems(certificateTypes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped index into certificateTypes, so the chosen
                                // label is copied straight into the field.
                                vtcertificate_type.setText(certificateTypes[which]);
                            }
                        });
                selectDialog.setNegativeButton(getResources().getString(
                        R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
                selectDialog.create().show();
            }

        });
        lpassenger_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.setTitle(getString(R.string.user_regist_alert_title_passenger_type));
                selectDialog.setItems(passengerTypes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen passenger-type label is later mapped to a code in
                                // clickEvent, so it must match one of the ticket_type strings to
                                // send a non-empty code.
                                vtpassenger_type.setText(passengerTypes[which]);
                            }
                        });
                selectDialog.setNegativeButton(getResources().getString(
                        R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
                selectDialog.create().show();
            }

        });
        lsex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.setTitle(getString(R.string.hpe_passenger_info_text_sex));
                selectDialog.setItems(sex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen label is later compared with gender_for_bean to
                                // decide the gender code.
                                tvsex.setText(sex[which]);
                            }
                        });
                selectDialog.setNegativeButton(getResources().getString(
                        R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
                selectDialog.create().show();
            }

        });
    }

    /**
     * Runs the checks in a fixed order and sends the edit only if all pass; each failed check
     * shows one message and breaks out of the switch, so only the first problem is reported and no
     * request is made.
     */
    public void clickEvent(View v) {
        int objID = v.getId();
        switch (objID) {
            case R.id.save_ok:
                String passenger_name = vtpassenger_name.getText().toString();
                String certificate_type = vtcertificate_type.getText().toString();
                String certificate_Num = vtcertificate_Num.getText().toString();
                String passenger_type = vtpassenger_type.getText().toString();
                //验证真实姓名
                if (0 == passenger_name.length()) {
                    this.alertMessage(getResources().getString(R.string.verify_passenger_name_not_null));
                    break;
                }
                //验证真实姓名符合规则
                if (!passenger_name.matches("(^[\u4E00-\u9FA5]{2,8}$)|(^[A-Za-z\\s]{1,20}$)")) {
                    this.alertMessage(getResources().getString(R.string.verify_passenger_name_is_real));
                    break;
                }
                //验证身份证
                if (certificate_type.equals(getResources().getString(R.string.user_cert_idCard))) {
                    if (!VerifyUtil.idVerify(certificate_Num)) {
                        this.alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
                        break;
                    }
                }
                //验证军人身份证
                if (certificate_type.equals(getResources().getString(R.string.user_cert_militaryCard))) {
                    // The empty check comes first so that substring(0, 1) below always has a
                    // character to take.
                    if (certificate_Num.length() == 0) {
                        this.alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
                        break;
                    }
                    String certID_hed = certificate_Num.substring(0, 1);
                    String certID_end = certificate_Num.substring(1);
                    // Military ID rule: exactly 9 characters, one Chinese character followed by 8
                    // digits.
                    if (certificate_Num.length() != 9) {
                        this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                        break;
                    }
                    if (!certID_hed.matches("[\u4e00-\u9fa5]")) {
                        this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                        break;
                    }
                    if (!certID_end.matches("(^[0-9]+$)")) {
                        this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                        break;
                    }
                }
                //验证护照信息
                if (certificate_type.equals(getResources().getString(R.string.user_cert_passportCard))) {
                    // Checked first so that substring(0, 1) cannot run on an empty number.
                    if (certificate_Num.length() == 0) {
                        this.alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
                        break;
                    }
                    String certID_hed = certificate_Num.substring(0, 1);
                    String certID_end = certificate_Num.substring(1);
                    // Passport rule: 9 characters whose first letter is G, P, S or D; the other 8
                    // are then checked by that letter.
                    if (certificate_Num.length() != 9) {
                        this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                        break;
                    }
                    if (!certID_hed.matches("([GPSD]+)")) {
                        this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                        break;
                    }
                    if ("G".equals(certID_hed) || "D".equals(certID_hed)) {
                        // For G and D the rest must be 8 digits, e.g. G12345678 passes and
                        // G1234567X fails.
                        if (!certID_end.matches("(^[0-9]{8}$)")) {
                            this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                            break;
                        }
                    }
                    if ("P".equals(certID_hed)) {
                        // For P the rest must be a literal dot followed by 7 digits, which fills
                        // the 8 remaining characters.
                        if (!certID_end.matches("^(\\.[0-9]{7})$")) {
                            this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                            break;
                        }
                    }
                    if ("S".equals(certID_hed)) {
                        // For S the rest may be either the dot-plus-7-digit form or 8 digits.
                        if (!certID_end.matches("^(\\.[0-9]{7})$|^([0-9]{8})$")) {
                            this.alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
                            break;
                        }
                    }
                }


                //验证联系电话
                if (this.tvphone.getText().toString().length() == 0) {
                    this.alertMessage(getResources().getString(R.string.verify_passenger_mobile_not_null));
                    break;
                }
                //验证联系电话是否正确
                if (!this.tvphone.getText().toString().matches(StringUtil.getPhoneNumberFormat())) {
                    this.alertMessage(getResources().getString(R.string.verify_passenger_mobile_is_real));
                    break;
                }
                // Any progress dialog still open is closed before the new one is shown.
                closeProgressDialog();
                showProgressDialog("提示", getResources().getString(R.string.hint_content_handling));
                // Registered before the request starts so that the reply, sent under this same
                // action name, cannot arrive before the receiver is listening.
                registerReceiver(receiver, new IntentFilter(
                        "EDIT_PASSENGER_ACTION"));
                try {
                    WeakHashMap<String, String> params = new WeakHashMap<String, String>();
                    // Values are trimmed here, while the checks above ran on the untrimmed text.
                    String username = vtpassenger_name.getText().toString().trim();
                    String occupations = vtpassenger_type.getText().toString().trim();
                    String documenttype = vtcertificate_type.getText().toString().trim();
                    String documentid = vtcertificate_Num.getText().toString().trim();
                    params.put("pid", pid);
                    // userBean is inherited state; its user ID ties the edit to the signed-in
                    // account.
                    params.put("userid", userBean.getUserID());
                    params.put("username", username);
                    // mobile is updated to the trimmed phone that is actually sent.
                    mobile = tvphone.getText().toString().trim();
                    params.put("mobile", mobile);
                    String occupationsCode = "";
                    // Passenger-type labels map to codes: 1 for adult, 2 for child, 3 for the
                    // soldier type; any other label sends an empty code.
                    if (getResources().getString(R.string.ticket_type_adult).equals(occupations)) {
                        occupationsCode = "1";
                    } else if (getResources().getString(R.string.ticket_type_child).equals(occupations)) {
                        occupationsCode = "2";
                    } else if (getResources().getString(R.string.ticket_type_soldier1).equals(occupations)) {
                        occupationsCode = "3";
                    }
                    params.put("occupations", occupationsCode);
                    String genderCode = tvsex.getText().toString().trim();
                    // Gender code is 1 when the label equals gender_for_bean and 2 for anything
                    // else, including an empty label.
                    if (getResources().getString(R.string.gender_for_bean).equals(genderCode)) {
                        genderCode = "1";
                    } else {
                        genderCode = "2";
                    }
                    params.put("gender", genderCode);
                    String documenttypeCode = "";
                    // Certificate labels map to codes 1 to 5 in the order ID card, military,
                    // passport, gangAo, taiWan; an unmatched label sends an empty code.
                    if (getResources().getString(R.string.user_cert_idCard).equals(
                            documenttype)) {
                        documenttypeCode = "1";
                    } else if (getResources().getString(
                            R.string.user_cert_militaryCard).equals(documenttype)) {
                        documenttypeCode = "2";
                    } else if (getResources().getString(
                            R.string.user_cert_passportCard).equals(documenttype)) {
                        documenttypeCode = "3";
                    } else if (getResources().getString(
                            R.string.user_cert_gangAoCard).equals(documenttype)) {
                        documenttypeCode = "4";
                    } else if (getResources().getString(
                            R.string.user_cert_taiWanCard).equals(documenttype)) {
                        documenttypeCode = "5";
                    }
                    params.put("gender", genderCode);
                    params.put("documenttype", documenttypeCode);
                    params.put("documentid", documentid);
                    // Builds a GET request for the passengerreg service from params; the reply is
                    // expected as a broadcast with action EDIT_PASSENGER_ACTION and the body in
                    // the httpResponse extra.
                    HttpReq httpReq = new HttpReq("passengerreg",
                            params, "GET");
                    RestTask restTask = new RestTask(
                            getApplicationContext(), "EDIT_PASSENGER_ACTION");
                    restTask.execute(httpReq.getRequest());
                } catch (Exception ex) {
                    // Any exception while building or starting the request shows the network error
                    // message and ends the save.
                    this.alertMessage(getResources().getString(
                            R.string.networkError));// 网络故障
                    ex.printStackTrace();
                    break;
                }
                break;
        }
    }

    /**
     * Handles the save reply: closes the progress dialog, unregisters itself, and for the expected
     * action passes a success body to dataReceive; every other outcome, including an exception,
     * shows the network error message.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PassengerInfoEditActivity.this.closeProgressDialog();
            try {
                String response = intent.getStringExtra("httpResponse");
                String actionString = intent.getAction();
                System.out.println("---------EDIT_PASSENGER_JSON:" + response);
                System.out.println("---------EDIT_PASSENGER_ACTION:" + actionString);
                // Unregistering on each reply pairs with the registration made on each save, so a
                // later save can register again.
                PassengerInfoEditActivity.this
                        .unregisterReceiver(receiver);
                // Only this action leads to dataReceive; any other action just ends with the
                // dialog closed and the receiver unregistered.
                if (actionString
                        .equalsIgnoreCase("EDIT_PASSENGER_ACTION")) {
                    PassengerInfoEditActivity.this.closeProgressDialog();
                    try {
                        // Only a trimmed, case-insensitive "success" is handed to dataReceive().
                        // Any other body, or none, is treated as a network failure.
                        if (response != null && "success".equalsIgnoreCase(response.trim())) {
                            dataReceive(response);
                        } else {
                            PassengerInfoEditActivity.this
                                    .alertMessage(PassengerInfoEditActivity.this
                                            .getResources().getString(
                                                    R.string.networkError));
                        }
                    } catch (Exception e) {
                        PassengerInfoEditActivity.this
                                .alertMessage(PassengerInfoEditActivity.this
                                        .getResources().getString(
                                                R.string.networkError));
                        e.printStackTrace();
                    } finally {
                        // The inherited results collection is cleared whether the reply succeeded
                        // or failed.
                        results.clear();
                    }
                }
            } catch (Exception ex) {
                // Catches failures outside the inner block, such as a missing action, and reports
                // them as a network error.
                PassengerInfoEditActivity.this
                        .alertMessage(context.getResources().getString(
                                R.string.networkError));
            }

        }
    };

    /**
     * Copies the edited form into a new Intent stored in DataUtils.dataHolder under intent, sets
     * passengerchanged to true, then calls removeActivity; the response text itself is not read.
     */
    private void dataReceive(String response) {
        Intent intent = new Intent();
        intent.putExtra("passenger_name", vtpassenger_name.getText().toString());
        intent.putExtra("certificate_type", vtcertificate_type.getText().toString());
        intent.putExtra("certificate_Num", vtcertificate_Num.getText().toString());
        intent.putExtra("passenger_type", vtpassenger_type.getText().toString());
        // Gender goes back as gender_for_male when the label equals gender_for_bean and as
        // gender_for_female otherwise, the form that PassengerInfoShowActivity compares against
        // gender_for_male.
        String tgender = getResources().getString(R.string.gender_for_bean).equals(tvsex.getText().toString().trim()) ?
                getResources().getString(R.string.gender_for_male) : getResources().getString(R.string.gender_for_female);
        intent.putExtra("gender", tgender);
        intent.putExtra("phone", tvphone.getText().toString().trim());
        // The pass-through identifiers let the reader of this Intent match it to the passenger and
        // layout that were edited.
        intent.putExtra("layoutid", layoutid);
        intent.putExtra("pid", pid);
        intent.putExtra("mapid", mapid);
        DataUtils.dataHolder.put("intent", intent);
        DataUtils.dataHolder.put("passengerchanged", true);
        removeActivity();
    }
}
