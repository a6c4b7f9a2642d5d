/*
 * Endpoint templates for the backend, held as string constants built from one base URL, plus a
 * process-wide slider list and a connectivity check. The class sends nothing itself: callers take
 * a template, replace its markers and make the request. BASE_URL is read once, when the class is
 * first initialized. Any code that points the app elsewhere must therefore set the property before
 * Apputils is first touched, as BackendTest.backend() does.
 */
package com.mobile.punjabpay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

// The backend's URL templates: each <placeholder> is replaced by its caller. Every URL is built
// on one base URL, the system property "punjabpay.baseUrl" (default: a backend on this machine).
public class Apputils {

    /**
     * Because this is not a compile-time constant, every constant below is also concatenated at
     * class initialization; changing the property afterwards alters none of them. Paths are
     * appended with no leading slash, so the base must end in "/".
     */
    public static final String BASE_URL = System.getProperty("punjabpay.baseUrl", "http://localhost:8080/");

    /**
     * A mutable static list that starts empty; nothing in this class fills or clears it, so its
     * contents last as long as the process does.
     */
    public static ArrayList<String> sliderlist = new ArrayList<>();

    public static final String IMG_PATH = BASE_URL + "images/";
    public static final String OPERTOR_PATH = BASE_URL + "images/";
    public static final String IMAGEDOWNLOAD_Url = BASE_URL + "images/";
    public static final String IMAGEDOWNLOAD_Url1 = BASE_URL + "images/";

    /**
     * Markers are replaced verbatim into the query string. A value such as "77&77" or "Karan&Co"
     * needs URL-encoding when it is substituted, or its "&" starts a new parameter.
     */
    public static final String loginUrl = BASE_URL + "login?username=<username>&password=<password>";
    public static final String balanceUrl = BASE_URL + "balance?username=<username>&password=<password>";
    public static final String dashboardUrl = BASE_URL + "dashboard?username=<username>&password=<password>&usertype=<usertype>";
    /**
     * The three news templates differ only in the fixed no= value, 1, 2 or 3.
     */
    public static final String news1Url = BASE_URL + "news?no=1&username=<username>&password=<password>";
    public static final String news2Url = BASE_URL + "news?no=2&username=<username>&password=<password>";
    public static final String news3Url = BASE_URL + "news?no=3&username=<username>&password=<password>";
    public static final String sliderUrl = BASE_URL + "sliderlist";
    public static final String signupurl = BASE_URL + "signup?Name=<Name>&Mobile=<Mobile>&Email=<Email>";
    public static final String forgotpasswordurl = BASE_URL + "forgotpassword?mob=<mob>";
    public static final String ChangePasseord_Url = BASE_URL + "changepassword?mob=<mob>&pass=<pass>&NewPassword=<NewPassword>&authkey=<authkey>";
    public static final String USer_Info_Url = BASE_URL + "userinfo?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String StateList_Url = BASE_URL + "statelist";
    public static final String UPDATEPROFILE_Url = BASE_URL + "updateprofile?mob=<mob>&pass=<pass>&eml=<eml>&adr=<adr>&comnm=<comnm>&cty=<cty>&stt=<stt>&adhr=<adhr>&pan=<pan>&gst=<gst>&source=<source>&authkey=<authkey>";
    public static final String Generate_refferal_code = BASE_URL + "refferalcode?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String RefferalTrans_Url = BASE_URL + "refferallist?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String createuserurl = BASE_URL + "createuser?username=<username>&password=<password>&Mobile=<Mobile>&usertype=<usertype>&Name=<Name>&Email=<Email>&City=<City>";
    // the downline users of one type
    public static final String userlisturl = BASE_URL + "userlist?username=<username>&password=<password>&utype=<utype>";
    /**
     * fundtransferurl and dmrfundtransferurl call the same route; they differ only in the fixed
     * wallet value, Recharge or DMR.
     */
    public static final String fundtransferurl = BASE_URL + "fundtransfer?wallet=Recharge&username=<username>&password=<password>&utype=<utype>&mobile=<mobile>&amount=<amount>";
    public static final String dmrfundtransferurl = BASE_URL + "fundtransfer?wallet=DMR&username=<username>&password=<password>&utype=<utype>&mobile=<mobile>&amount=<amount>";

    public static final String operatorurl = BASE_URL + "operators?username=<username>&password=<password>";
    /**
     * There are two recharge routes with two parameter styles: username/password here, and
     * mob/pass with a device imei in billpay below.
     */
    public static final String rechargeurl = BASE_URL + "recharge?username=<username>&password=<password>&mobile=<mobile>&operatorecode=<operatorecode>&amount=<amount>";
    public static final String RECHARGE_Url = BASE_URL + "billpay?mob=<mob>&pass=<pass>&rtyp=<rtyp>&opt=<opt>&amt=<amt>&rmob=<rmob>&cir=<cir>&imei=<imei>";
    public static final String LastTrans_Url = BASE_URL + "lasttrans?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String rechargereporturl = BASE_URL + "rechargereport?username=<username>&password=<password>&utype=<utype>&from=<from>&to=<to>";
    public static final String searchreporturl = BASE_URL + "searchreport?username=<username>&password=<password>&utype=<utype>&mobile=<mobile>";
    public static final String disputeurl = BASE_URL + "dispute?username=<username>&password=<password>&utype=<utype>&txnid=<txnid>";
    /**
     * Parameter names must match what the backend reads, so renaming one here alone breaks that
     * call.
     */
    public static final String GETSIMPLEPLAN = BASE_URL + "simpleplan?mobile=<mobile>&operator=<operator>&cricle=<cricle>";
    public static final String GETROFFER = BASE_URL + "roffer?mobile=<mobile>&operator=<operator>";
    public static final String GETDTHINFO = BASE_URL + "dthinfo?mobile=<mobile>&operator=<operator>";
    public static final String GETDTHPLANS = BASE_URL + "dthplans?operator=<operator>";

    /**
     * walletbalance is a different route from balanceUrl's balance, despite the similar constant
     * names.
     */
    public static final String Balance_Url = BASE_URL + "walletbalance?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String GATEWAYLIST_Url = BASE_URL + "gatewaylist";
    public static final String LOADBALANCE_Url = BASE_URL + "loadbalance?mob=<mob>&pass=<pass>&imei=<imei>&pmd=<pmd>&ptyp=<ptyp>&txid=<txid>&amt=<amt>";
    /**
     * Unlike LOADBALANCE_Url, the UPI variant carries no amt parameter.
     */
    public static final String LOADBALANCEANDOID_Url = BASE_URL + "loadbalanceupi?mob=<mob>&pass=<pass>&imei=<imei>&pmd=<pmd>&ptyp=<ptyp>&txid=<txid>";
    public static final String LOADBALANCELIST_Url = BASE_URL + "loadbalancelist?mob=<mob>&pass=<pass>&imei=<imei>&usrtyp=<usrtyp>&stdt=<stdt>&eddt=<eddt>";
    public static final String Check_Status_Url = BASE_URL + "checkstatus?mob=<mob>&pass=<pass>&imei=<imei>&Transaction_Id=<Transaction_Id>";
    /**
     * Sends no credentials, only the name of the parameter wanted.
     */
    public static final String GetParameterData_url = BASE_URL + "parameter?Parameter_Name=<Parameter_Name>";
    public static final String GetSlabCommision_url = BASE_URL + "slabcommission?mob=<mob>&pass=<pass>&imei=<imei>&User=<User>";
    public static final String balancerequesturl = BASE_URL + "balancerequest?username=<username>&password=<password>&usertype=<usertype>&ServiceType=<ServiceType>&Amount=<Amount>&Bank_UTR_Number=<Bank_UTR_Number>&Bank_Account_No=<Bank_Account_No>&Payment_Mode=<Payment_Mode>&Transfer_Data=<Transfer_Data>&receipt=<receipt>";
    public static final String Send_Money_url = BASE_URL + "sendmoney?mob=<mob>&pass=<pass>&imei=<imei>&TransId=<TransId>&Amount=<Amount>&TransferTo=<TransferTo>";
    public static final String qrcodepayurl = BASE_URL + "qrcodepay?Username=<Username>&Password=<Password>&utype=<utype>&mobile=<mobile>&Amount=<Amount>";

    public static final String STATEMENT_Url = BASE_URL + "dailystatement?mob=<mob>&pass=<pass>&imei=<imei>&stdt=<stdt>&eddt=<eddt>";
    /**
     * A different route from STATEMENT_Url; it adds a user name and user type to the same
     * stdt/eddt range.
     */
    public static final String STATEMENT_Url2 = BASE_URL + "statement?mob=<mob>&pass=<pass>&imei=<imei>&usrnm=<usrnm>&usrtyp=<usrtyp>&stdt=<stdt>&eddt=<eddt>";
    public static final String TopupBalance_Url = BASE_URL + "topupbalance?mob=<mob>&pass=<pass>&imei=<imei>&usr=<usr>&stdt=<stdt>&eddt=<eddt>";
    public static final String commissionUrl = BASE_URL + "mycommission?username=<username>&password=<password>";
    public static final String OPERATORCOMMISSION_Url = BASE_URL + "operatorcommission?mob=<mob>&pass=<pass>&imei=<imei>&stdt=<stdt>&eddt=<eddt>";
    public static final String MyComplainList_Url = BASE_URL + "complainlist?mob=<mob>&pass=<pass>&imei=<imei>&stdt=<stdt>&eddt=<eddt>";

    public static final String Shopping_Item_List_Url = BASE_URL + "shoppingitems?mob=<mob>&pass=<pass>&imei=<imei>";
    public static final String DoShopping_Url = BASE_URL + "doshopping?mob=<mob>&pass=<pass>&imei=<imei>&ItemId=<ItemId>&Qty=<Qty>&Remark=<Remark>&Customer_MobileNo=<Customer_MobileNo>";
    public static final String Order_List_Url = BASE_URL + "orderlist?mob=<mob>&pass=<pass>&imei=<imei>&stdt=<stdt>&eddt=<eddt>";

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when that network is not connected. A true result says nothing about whether the backend
     * answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
