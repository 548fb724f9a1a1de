/*
 * Holds the full profile of one master as the server returns it, nearly all as strings: contact
 * data, identity and bank details, work facts and five picture paths. Only sex has a setter, so it
 * is the one field local code can change after parsing. The five getters with a trailing 1 turn a
 * stored path into a displayable address by asking the UserData singleton. The plain getters
 * return the raw path unchanged.
 */
package com.lorsara.kefu.bean;

/**
 * A master's record (service/serviceDetail); picture fields hold server paths, the getters ending
 * in 1 give their full URLs.
 */
public class ServiceDetailBean {
    private String service_userid;
    private String mobile;
    private String realname;
    /**
     * Kept as the literal text, so comparisons must use these characters rather than a numeric
     * code.
     */
    private String sex;// 男 / 女
    private String record_num;// 档案编码
    private String wechat;
    private String password;
    private String email;
    private String id_card;
    private String yinhang;// 开户行
    private String bank;// 银行卡号
    private String work_age;// 工作年限
    private String qq;
    private String birthday;
    private String industry;// 专业技能
    private String work_area;// 服务区域
    private String area;// 所在地
    private String address;// 详细地址
    private String servicepic;// 头像路径
    private String credentials_1;// 身份证正面
    private String credentials_2;// 身份证国徽面
    private String bank_img1;// 银行卡正面
    private String bank_img2;// 银行卡反面

    public String getService_userid() {
        return service_userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRecord_num() {
        return record_num;
    }

    public String getWechat() {
        return wechat;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getId_card() {
        return id_card;
    }

    public String getYinhang() {
        return yinhang;
    }

    public String getBank() {
        return bank;
    }

    public String getWork_age() {
        return work_age;
    }

    public String getQq() {
        return qq;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWork_area() {
        return work_area;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getServicepic() {
        return servicepic;
    }

    public String getCredentials_1() {
        return credentials_1;
    }

    public String getCredentials_2() {
        return credentials_2;
    }

    public String getBank_img1() {
        return bank_img1;
    }

    public String getBank_img2() {
        return bank_img2;
    }

    /**
     * Resolved on every call rather than stored, so any change in what UserData returns is picked
     * up at once. A null path is handed to getImageUrl as is.
     */
    public String getServicepic1() {
        return UserData.getInstance().getImageUrl(servicepic);
    }

    /**
     * Same resolution for the front of the ID card; getCredentials_21 and the two bank getters
     * below follow the identical pattern.
     */
    public String getCredentials_11() {
        return UserData.getInstance().getImageUrl(credentials_1);
    }

    public String getCredentials_21() {
        return UserData.getInstance().getImageUrl(credentials_2);
    }

    public String getBank_img11() {
        return UserData.getInstance().getImageUrl(bank_img1);
    }

    public String getBank_img21() {
        return UserData.getInstance().getImageUrl(bank_img2);
    }
}
