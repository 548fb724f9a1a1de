/*
 * Mirrors the nested shape of a nearby-place response: result holds a list of pois. Each poi has a
 * title, an address, its administrative division and a coordinate pair. The nested classes exist
 * so that each level maps by field name. UserSearchBen reuses PoisBean, so both responses yield
 * the same place type.
 */
package com.lorsara.kefu.bean;

import java.util.List;

/**
 * Places near a point (api/analysis).
 */
public class UserAnalysisBen {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<PoisBean> pois;

        public List<PoisBean> getPois() {
            return pois;
        }

        public static class PoisBean {
            private String title;
            private String address;
            private AdInfoBean ad_info;
            private LocationBean location;

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public AdInfoBean getAd_info() {
                return ad_info;
            }

            public LocationBean getLocation() {
                return location;
            }

            public static class AdInfoBean {
                private String province;
                private String city;
                private String district;

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getDistrict() {
                    return district;
                }
            }

            public static class LocationBean {
                /**
                 * Unlike TencentLocationResult, the coordinates stay doubles here; as primitives,
                 * an unset value leaves 0.0 rather than null.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
