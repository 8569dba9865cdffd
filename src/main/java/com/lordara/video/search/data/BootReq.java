/*
 * Builds the GET request for the boot endpoint under the "is" second domain. The caller's list of
 * group IDs is wrapped in a Params object whose single field is named group.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

import java.util.List;

public class BootReq extends WaGetRequest {


    public BootReq(List<GroupParams> groupParamsList) {
        // The list reference is stored as given, not copied.
        setParamObject(new Params(groupParamsList));
    }

    @Override
    public String getApi() {
        return "v3/videotv/boot2";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }


    /**
     * Parameter holder whose field name, group, sets the key under which the group list is
     * serialized.
     */
    private static class Params {

        private List<GroupParams> group;


        public Params(List<GroupParams> groupBeanList) {
            this.group = groupBeanList;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "group=" + group +
                    '}';
        }
    }

    /**
     * A single group entry, holding only an int ID set in the constructor.
     */
    public static class GroupParams {

        public GroupParams(int gId) {
            this.gId = gId;

        }

        private int gId;

        @Override
        public String toString() {
            return "GroupParams{" +
                    "gId=" + gId +
                    '}';
        }
    }
}
