// Part of the backend stand-in (see Backend.java): sign-up, forgotten and changed pins, the profile
// with its state list, and referrals (each user's code; who joined with it).
package backend;

import java.util.ArrayList;
import java.util.List;

class AccountApi {

    static void register(Backend b) {
        b.route("signup", r -> {
            String mobile = r.p("Mobile");
            if (!mobile.matches("\\d{10}") || r.p("Name").isEmpty() || !r.p("Email").contains("@")) {
                return Backend.json(Backend.obj("STATUS", "Failed", "MESSAGE", "Invalid details"));
            }
            if (b.users.containsKey(mobile)) {
                return Backend.json(Backend.obj("STATUS", "Failed", "MESSAGE", "Mobile number already registered"));
            }
            Backend.User u = new Backend.User();
            u.mobile = mobile; u.name = r.p("Name"); u.email = r.p("Email"); u.city = ""; u.type = 5;
            u.pin = String.valueOf(1000 + new java.util.Random().nextInt(9000));
            u.parent = b.users.values().stream().filter(x -> x.type == 2).map(x -> x.mobile).findFirst().orElse("");
            u.referralCode = "REF" + mobile.substring(6);
            b.users.put(mobile, u);
            return Backend.json(Backend.obj("STATUS", "Success", "MESSAGE", "Registration successful. Your login PIN is " + u.pin));
        });
        b.route("forgotpassword", r -> {
            Backend.User u = b.users.get(r.p("mob"));
            if (u == null) return "Mobile number is not registered.";
            Backend.Request sms = new Backend.Request();
            sms.id = b.newId("S"); sms.user = u.mobile; sms.kind = "pinsms"; sms.status = "Sent"; sms.remark = "Your PIN is " + u.pin;
            b.requests.add(sms);
            return "Your PIN has been sent to your registered mobile number.";
        });
        b.route("changepassword", r -> {
            if (r.user == null) return Backend.json(Backend.obj("Status", "Failed", "Message", "Invalid Login"));
            if (r.p("NewPassword").isEmpty()) return Backend.json(Backend.obj("Status", "Failed", "Message", "Invalid new password"));
            r.user.pin = r.p("NewPassword");
            return Backend.json(Backend.obj("Status", "Success", "Message", "Password changed successfully"));
        });
        b.route("statelist", r -> {
            List<Object> states = new ArrayList<>();
            for (String[] row : b.rows.getOrDefault("state", List.of())) states.add(Backend.obj("State", row[1]));
            return Backend.json(states);
        });
        b.route("userinfo", r -> {
            if (r.user == null) return Backend.json(Backend.obj("Status", "False", "Message", "Invalid Login"));
            Backend.User u = r.user, by = referrer(b, u);
            return Backend.json(Backend.obj("Id", String.valueOf(new ArrayList<>(b.users.keySet()).indexOf(u.mobile) + 1),
                    "UserName", u.name, "MobileNo", u.mobile, "Email", u.email, "Referral_By", by == null ? "" : by.mobile,
                    "CompanyName", u.company, "AddharNo", u.aadhar, "PANNo", u.pan, "GSTNo", u.gst, "State", u.state));
        });
        b.route("updateprofile", r -> {
            if (r.user == null) return Backend.json(Backend.obj("Status", "false", "Message", "Invalid Login"));
            Backend.User u = r.user;
            u.email = r.p("eml"); u.company = r.p("comnm"); u.state = r.p("stt");
            u.aadhar = r.p("adhr"); u.pan = r.p("pan"); u.gst = r.p("gst");
            if (!r.p("adr").equals("NA")) u.address = r.p("adr");
            if (!r.p("cty").equals("NA")) u.city = r.p("cty");
            return Backend.json(Backend.obj("Status", "true", "Message", "Profile updated successfully"));
        });
        b.route("refferalcode", r -> r.user == null
                ? Backend.json(Backend.obj("Status", "False", "Message", "Invalid Login", "Data", Backend.obj("Pin", "")))
                : Backend.json(Backend.obj("Status", "True", "Message", r.user.referralCode, "Data", Backend.obj("Pin", r.user.pin))));
        b.route("refferallist", r -> {
            List<Object> joined = new ArrayList<>();
            for (Backend.User u : b.users.values()) {
                if (r.user != null && referrer(b, u) == r.user) {
                    joined.add(Backend.obj("UserName", u.name, "MobileNo", u.mobile, "UserId", u.mobile));
                }
            }
            return Backend.json(joined);
        });
    }

    /** The user whose referral code u joined with: u.referredBy, or a seed row referral|mobile|code. */
    static Backend.User referrer(Backend b, Backend.User u) {
        String code = u.referredBy;
        for (String[] row : b.rows.getOrDefault("referral", List.of())) {
            if (code.isEmpty() && row[1].equals(u.mobile)) code = row[2];
        }
        for (Backend.User x : b.users.values()) {
            if (!code.isEmpty() && x.referralCode.equals(code)) return x;
        }
        return null;
    }
}
