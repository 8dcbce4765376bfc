/*
 * Holds user profile fields as strings that all start empty, plus fixed key-name constants, one
 * for each field.
 */
package cn.com.op40.android.usercenter;

public class UserData {
	/**
	 * Every field starts as "" rather than null, so reading one never yields null unless code
	 * assigns null.
	 */
	String str_vocation="";
	String str_birth="";
	String str_postal="";
	String str_city="";
	String str_adress="";
	String str_credit="";
	String str_password="";
	String str_name="";
	String str_id="";
	String str_mail="";
	String str_phone="";
	String str_password_confirm="";
	public static final String STR_NULL="";
	public static final String SETTING_INFOS="SETTING_Infos";
	public static final String PASSWORD="PASSWORD";
	public static final String NAME="NAME";
	public static final String ID="ID";
	public static final String CREDIT="CREDIT";
	public static final String ADRESS="ADRESS";
	public static final String CITY="CITY";
	public static final String PHONE="PHONE";
	public static final String MAIL="MAIL";
	public static final String POSTAL="POSTAL";
	public static final String VOCATION="VOCATION";
	public static final String BIRTH="BIRTH";
	
	public void initAllProperty(){
	}

}
