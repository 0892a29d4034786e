/*
 * Three Parcelable singletons stand for tunnelling tool choices, and they share one abstract
 * parent. Each writes a single int to a parcel. Its creator reads that int back, discards it and
 * returns the type's shared INSTANCE. Because of this, every unparceled value is the same object
 * as before, so both == and instanceof checks keep working across process or Bundle boundaries.
 */
package com.server.auditor.ssh.client.contracts;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class IntroductoryOfferSurveyTunnellingTools implements Parcelable {

    /**
     * The private constructor means only these nested classes can extend the parent, so JumpHosts,
     * HttpSocksProxy and AgentForwarding are the whole set of subtypes.
     */
    private IntroductoryOfferSurveyTunnellingTools() {
    }

    public static final class JumpHosts extends IntroductoryOfferSurveyTunnellingTools {

        public static final JumpHosts INSTANCE = new JumpHosts();

        public static final Creator<IntroductoryOfferSurveyTunnellingTools.JumpHosts> CREATOR = new JumpHostsCreator();

        private JumpHosts() {
            super();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The written value carries no data. The creator must read exactly one int so the
            // parcel's read position stays in step with what was written.
            out.writeInt(1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class JumpHostsCreator implements Creator<IntroductoryOfferSurveyTunnellingTools.JumpHosts> {

            @Override
            public IntroductoryOfferSurveyTunnellingTools.JumpHosts createFromParcel(Parcel parcel) {
                // The int is consumed only to move past it. Returning INSTANCE instead of
                // constructing a new object keeps exactly one JumpHosts object in the process.
                parcel.readInt();
                return IntroductoryOfferSurveyTunnellingTools.JumpHosts.INSTANCE;
            }

            @Override
            public IntroductoryOfferSurveyTunnellingTools.JumpHosts[] newArray(int i) {
                // Returns an array of the requested length with every slot null, as
                // Parcelable.Creator expects.
                return new IntroductoryOfferSurveyTunnellingTools.JumpHosts[i];
            }
        }
    }

    public static final class HttpSocksProxy extends IntroductoryOfferSurveyTunnellingTools {


        public static final HttpSocksProxy INSTANCE = new HttpSocksProxy();
        public static final Creator<IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy> CREATOR = new HttpSocksProxyCreator();

        private HttpSocksProxy() {
            super();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class HttpSocksProxyCreator implements Creator<IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy> {

            @Override
            public IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy createFromParcel(Parcel parcel) {
                // Consumes the single int written by writeToParcel before returning the shared
                // singleton.
                parcel.readInt();
                return IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy.INSTANCE;
            }

            @Override
            public IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy[] newArray(int i) {
                return new IntroductoryOfferSurveyTunnellingTools.HttpSocksProxy[i];
            }
        }
    }

    public static final class AgentForwarding extends IntroductoryOfferSurveyTunnellingTools {

        public static final AgentForwarding INSTANCE = new AgentForwarding();
        public static final Creator<IntroductoryOfferSurveyTunnellingTools.AgentForwarding> CREATOR = new AgentForwardingCreator();

        private AgentForwarding() {
            super();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class AgentForwardingCreator implements Creator<IntroductoryOfferSurveyTunnellingTools.AgentForwarding> {

            @Override
            public IntroductoryOfferSurveyTunnellingTools.AgentForwarding createFromParcel(Parcel parcel) {
                // Reads and discards the marker int so later reads from the same parcel start in
                // the right place.
                parcel.readInt();
                return IntroductoryOfferSurveyTunnellingTools.AgentForwarding.INSTANCE;
            }

            @Override
            public IntroductoryOfferSurveyTunnellingTools.AgentForwarding[] newArray(int i) {
                return new IntroductoryOfferSurveyTunnellingTools.AgentForwarding[i];
            }
        }
    }
}
