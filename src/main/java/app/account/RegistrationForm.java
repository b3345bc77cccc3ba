/*
 * Validates the registration page's inputs in a fixed order: nickname, country, the under-18
 * answer, and the birthday when the yes button is checked. The first failed check shows a
 * non-cancelable alert whose OK listener does nothing and returns false, so the user sees one
 * error at a time; isValid returns true only when every check passes. formatBirthday turns an
 * eight-character yyyyMMdd string into yyyy/MM/dd when it is a real date not after now. The form
 * also holds the activity and a Handler, and the response callbacks post their UI work through
 * that Handler.
 */
package app.account;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

/**
 * Encapsulates validation logic for the registration form.
 */
public final class RegistrationForm {
    /** Back-reference to the hosting activity. */
    public MainActivity activity;

    /** Handler used to post UI work. */
    public Handler handler = new Handler();

    /**
     * Creates a new form helper.
     *
     * @param activityIn hosting activity
     */
    public RegistrationForm(final MainActivity activityIn) {
        this.activity = activityIn;
    }

    public boolean isValid() {

        // 適正・入力データチェックＰＨＡＳＥ１
        String tempNickname = ((EditText) activity.findViewById(R.id.reg_nickname)).getText().toString();
        // The nickname is trimmed first, so a nickname of only spaces counts as empty, and the
        // length limit applies to the trimmed text; for example, "  ab " has length 2.
        tempNickname = tempNickname.trim();
        // ニックネームにデータが空だったらエラー
        if (tempNickname.length() <= 0) {
            final AlertDialog.Builder tempDialogBuilder =
                    new AlertDialog.Builder(activity);
            tempDialogBuilder.setMessage(R.string.regerr_nickname);
            tempDialogBuilder.setPositiveButton(R.string.btn_ok, new NicknameEmptyListener());
            // Because the dialog is non-cancelable, the OK button is the only way to close it.
            // isValid has already returned false while the dialog is still showing.
            tempDialogBuilder.setCancelable(false);
            tempDialogBuilder.show();
            return false;
        } else if (tempNickname.length() > activity.getResources().getInteger(R.integer.nickname_max)) {
            final AlertDialog.Builder tempDialogBuilder =
                    new AlertDialog.Builder(activity);
            tempDialogBuilder.setMessage(R.string.regerr_nicktoolong);
            tempDialogBuilder.setPositiveButton(R.string.btn_ok, new NicknameTooLongListener());
            tempDialogBuilder.setCancelable(false);
            tempDialogBuilder.show();
            return false;
        }


        // 国選択状態チェック
        Spinner spRegn = (Spinner) activity.findViewById(R.id.reg_regn);
        // INVALID_ROW_ID means the spinner has no selected item.
        if (spRegn.getSelectedItemId() == Spinner.INVALID_ROW_ID) {
            final AlertDialog.Builder tempDialogBuilder =
                    new AlertDialog.Builder(activity);
            tempDialogBuilder.setMessage(R.string.regerr_country);
            tempDialogBuilder.setPositiveButton(R.string.btn_ok, new CountryMissingListener());
            tempDialogBuilder.setCancelable(false);
            tempDialogBuilder.show();
            return false;
        } else {
            // The selected row id is used as an index into activity.tempStrings, and that entry
            // must parse as an integer above zero. For example, an entry "0" is rejected with the
            // same message as a missing selection, while a non-numeric entry makes parseInt throw
            // NumberFormatException.
            int tempRegIX = (int) spRegn.getSelectedItemId();
            Log.i("registprof", "spix:" + Integer.toString(tempRegIX));
            Log.i("registprof", "countryIDs[spix]:" + activity.tempStrings[tempRegIX]);
            if (Integer.parseInt(activity.tempStrings[tempRegIX]) <= 0) {
                final AlertDialog.Builder tempDialogBuilder =
                        new AlertDialog.Builder(activity);
                tempDialogBuilder.setMessage(R.string.regerr_country);
                tempDialogBuilder.setPositiveButton(R.string.btn_ok, new CountryInvalidListener());
                tempDialogBuilder.setCancelable(false);
                tempDialogBuilder.show();
                return false;
            }
        }


        // U18ラジオボタンチェックＰＨＡＳＥ２
        RadioGroup rg = (RadioGroup) activity.findViewById(R.id.reg_u18);
        // 18歳定義フラグチェック
        if (rg.getCheckedRadioButtonId() != R.id.reg_u18yes
                && rg.getCheckedRadioButtonId() != R.id.reg_u18no) {
            // 18歳、未設定の場合はエラーとする
            final AlertDialog.Builder tempDialogBuilder =
                    new AlertDialog.Builder(activity);
            // Any checked id other than the two answer buttons, including no selection at all,
            // counts as an unanswered under-18 question.
            tempDialogBuilder.setMessage(R.string.regerr_nou18);
            tempDialogBuilder.setPositiveButton(R.string.btn_ok, new U18MissingListener());
            tempDialogBuilder.setCancelable(false);
            tempDialogBuilder.show();
            return false;
        }

        // 誕生日チェックＰＨＡＳＥ３
        // 18歳定義でない場合は、誕生日チェックを行わない
        if (rg.getCheckedRadioButtonId() == R.id.reg_u18yes) {
            // 18歳定義であれば誕生日が入力・正しいか確認
            EditText temp_bday = (EditText) activity.findViewById(R.id.reg_birthday);
            // Only the reg_u18yes answer requires a birthday; with reg_u18no the birthday field is
            // never read. A null from formatBirthday covers a wrong length, an impossible date, or
            // a date after the current moment.
            String tempDate = this.formatBirthday(temp_bday.getText().toString());
            if (tempDate == null) {
                final AlertDialog.Builder tempDialogBuilder =
                        new AlertDialog.Builder(activity);
                tempDialogBuilder.setMessage(R.string.regerr_birthday);
                tempDialogBuilder.setPositiveButton(R.string.btn_ok, new BirthdayInvalidListener());
                tempDialogBuilder.setCancelable(false);
                tempDialogBuilder.show();
                return false;
            }
        }

        // This line is reached only when every check above has passed.
        return true;
    }

    public String formatBirthday(String bday) {
        // Requiring exactly eight characters keeps the substrings below in range; for example,
        // "2000101" (seven characters) returns null.
        if (bday.length() != 8) {
            return null;
        }
        // For example, "20000115" becomes "2000/01/15", and this same string is returned on
        // success.
        String getDate = bday.substring(0, 4) + "/" + bday.substring(4, 6) + "/" + bday.substring(6, 8);
        //読み込み厳密チェック
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            // Non-lenient parsing rejects dates such as 2001/02/29 or 2000/13/01 instead of
            // rolling them over into a later month or year.
            sdf.setLenient(false);
            sdf.parse(getDate);
        } catch (ParseException e) {
            Log.i("regprof", "parseexeption:" + e.getLocalizedMessage());
            return null;
        }
        Calendar today = Calendar.getInstance();
        // After a successful parse, the formatter's calendar holds the parsed date at midnight in
        // the default time zone.
        Calendar tday = sdf.getCalendar();
        long diff = tday.getTime().getTime() - today.getTime().getTime();
        // The parsed midnight is compared with the current moment. A birthday of today gives a
        // negative difference and is accepted; a date after now gives zero or more and returns
        // null.
        if (diff >= 0) {
            return null;
        }
        return getDate;
    }
}
