package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DeviceInfo$DeviceInfoRequest extends
        GeneratedMessageLite<DeviceInfo$DeviceInfoRequest, DeviceInfo$DeviceInfoRequest.Builder> implements
        MessageLiteOrBuilder {
    private DeviceInfo$DeviceInfoRequest() {
    }

    public static final int NAME_FIELD_NUMBER = 1;
    private String name_ = "";

    /**
     * <code>string name = 1;</code>
     *
     * @return The name.
     */
    public String getName() {
        return name_;
    }

    /**
     * <code>string name = 1;</code>
     *
     * @return The bytes for name.
     */
    public ByteString
    getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    /**
     * <code>string name = 1;</code>
     *
     * @param value The name to set.
     */
    private void setName(
            String value) {
        value.getClass();

        name_ = value;
    }

    /**
     * <code>string name = 1;</code>
     */
    private void clearName() {
        name_ = getDefaultInstance().getName();
    }

    /**
     * <code>string name = 1;</code>
     *
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static final int SUB_NAME_FIELD_NUMBER = 2;
    private String subName_ = "";

    /**
     * <code>string subName = 2;</code>
     *
     * @return The subName.
     */
    public String getSubName() {
        return subName_;
    }

    /**
     * <code>string subName = 2;</code>
     *
     * @return The bytes for subName.
     */
    public ByteString
    getSubNameBytes() {
        return ByteString.copyFromUtf8(subName_);
    }

    /**
     * <code>string subName = 2;</code>
     *
     * @param value The subName to set.
     */
    private void setSubName(
            String value) {
        value.getClass();

        subName_ = value;
    }

    /**
     * <code>string subName = 2;</code>
     */
    private void clearSubName() {
        subName_ = getDefaultInstance().getSubName();
    }

    /**
     * <code>string subName = 2;</code>
     *
     * @param value The bytes for subName to set.
     */
    private void setSubNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        subName_ = value.toStringUtf8();
    }

    public static final int TOKEN_FIELD_NUMBER = 3;
    private String token_ = "";

    /**
     * <code>string token = 3;</code>
     *
     * @return The token.
     */
    public String getToken() {
        return token_;
    }

    /**
     * <code>string token = 3;</code>
     *
     * @return The bytes for token.
     */
    public ByteString
    getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    /**
     * <code>string token = 3;</code>
     *
     * @param value The token to set.
     */
    private void setToken(
            String value) {
        value.getClass();

        token_ = value;
    }

    /**
     * <code>string token = 3;</code>
     */
    private void clearToken() {
        token_ = getDefaultInstance().getToken();
    }

    /**
     * <code>string token = 3;</code>
     *
     * @param value The bytes for token to set.
     */
    private void setTokenBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();
    }

    public static final int PUSH_TOKEN_FIELD_NUMBER = 4;
    private String pushToken_ = "";

    /**
     * <code>string pushToken = 4;</code>
     *
     * @return The pushToken.
     */
    public String getPushToken() {
        return pushToken_;
    }

    /**
     * <code>string pushToken = 4;</code>
     *
     * @return The bytes for pushToken.
     */
    public ByteString
    getPushTokenBytes() {
        return ByteString.copyFromUtf8(pushToken_);
    }

    /**
     * <code>string pushToken = 4;</code>
     *
     * @param value The pushToken to set.
     */
    private void setPushToken(
            String value) {
        value.getClass();

        pushToken_ = value;
    }

    /**
     * <code>string pushToken = 4;</code>
     */
    private void clearPushToken() {
        pushToken_ = getDefaultInstance().getPushToken();
    }

    /**
     * <code>string pushToken = 4;</code>
     *
     * @param value The bytes for pushToken to set.
     */
    private void setPushTokenBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        pushToken_ = value.toStringUtf8();
    }

    public static final int MOBILE_TYPE_FIELD_NUMBER = 5;
    private int mobileType_;

    /**
     * @return The enum numeric value on the wire for mobileType.
     */
    public int getMobileTypeValue() {
        return mobileType_;
    }

    /**
     * @return The mobileType.
     */
    public PortForwardingWizardDirections getMobileType() {
        PortForwardingWizardDirections result = PortForwardingWizardDirections.forNumber(mobileType_);
        return result == null ? PortForwardingWizardDirections.UNRECOGNIZED : result;
    }

    /**
     * @param value The enum numeric value on the wire for mobileType to set.
     */
    private void setMobileTypeValue(int value) {
        mobileType_ = value;
    }

    /**
     * @param value The mobileType to set.
     */
    private void setMobileType(PortForwardingWizardDirections value) {
        mobileType_ = value.getNumber();
    }

    private void clearMobileType() {
        mobileType_ = 0;
    }

    public static final int OS_VERSION_FIELD_NUMBER = 6;
    private String osVersion_ = "";

    /**
     * <code>string osVersion = 6;</code>
     *
     * @return The osVersion.
     */
    public String getOsVersion() {
        return osVersion_;
    }

    /**
     * <code>string osVersion = 6;</code>
     *
     * @return The bytes for osVersion.
     */
    public ByteString
    getOsVersionBytes() {
        return ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string osVersion = 6;</code>
     *
     * @param value The osVersion to set.
     */
    private void setOsVersion(
            String value) {
        value.getClass();

        osVersion_ = value;
    }

    /**
     * <code>string osVersion = 6;</code>
     */
    private void clearOsVersion() {
        osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string osVersion = 6;</code>
     *
     * @param value The bytes for osVersion to set.
     */
    private void setOsVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        osVersion_ = value.toStringUtf8();
    }

    public static final int APP_VERSION_FIELD_NUMBER = 7;
    private String appVersion_ = "";

    /**
     * <code>string appVersion = 7;</code>
     *
     * @return The appVersion.
     */
    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * <code>string appVersion = 7;</code>
     *
     * @return The bytes for appVersion.
     */
    public ByteString
    getAppVersionBytes() {
        return ByteString.copyFromUtf8(appVersion_);
    }

    /**
     * <code>string appVersion = 7;</code>
     *
     * @param value The appVersion to set.
     */
    private void setAppVersion(
            String value) {
        value.getClass();

        appVersion_ = value;
    }

    /**
     * <code>string appVersion = 7;</code>
     */
    private void clearAppVersion() {
        appVersion_ = getDefaultInstance().getAppVersion();
    }

    /**
     * <code>string appVersion = 7;</code>
     *
     * @param value The bytes for appVersion to set.
     */
    private void setAppVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        appVersion_ = value.toStringUtf8();
    }

    static void assignAppVersion(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setAppVersion(value);
    }

    static void assignMobileType(DeviceInfo$DeviceInfoRequest request, PortForwardingWizardDirections value) {
        request.setMobileType(value);
    }

    static void assignName(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setName(value);
    }

    static void assignOsVersion(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setOsVersion(value);
    }

    static void assignPushToken(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setPushToken(value);
    }

    static void assignSubName(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setSubName(value);
    }

    static void assignToken(DeviceInfo$DeviceInfoRequest request, String value) {
        request.setToken(value);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DeviceInfo$DeviceInfoRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<DeviceInfo$DeviceInfoRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<DeviceInfo$DeviceInfoRequest, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string name = 1;</code>
         *
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignName(instance, value);
            return this;
        }

        /**
         * <code>string subName = 2;</code>
         *
         * @param value The subName to set.
         * @return This builder for chaining.
         */
        public Builder setSubName2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignSubName(instance, value);
            return this;
        }

        /**
         * <code>string token = 3;</code>
         *
         * @param value The token to set.
         * @return This builder for chaining.
         */
        public Builder setToken2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignToken(instance, value);
            return this;
        }

        /**
         * <code>string pushToken = 4;</code>
         *
         * @param value The pushToken to set.
         * @return This builder for chaining.
         */
        public Builder setPushToken2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignPushToken(instance, value);
            return this;
        }

        /**
         * @param value The mobileType to set.
         * @return This builder for chaining.
         */
        public Builder setMobileType2(PortForwardingWizardDirections value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignMobileType(instance, value);
            return this;
        }

        /**
         * <code>string osVersion = 6;</code>
         *
         * @param value The osVersion to set.
         * @return This builder for chaining.
         */
        public Builder setOsVersion2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignOsVersion(instance, value);
            return this;
        }

        /**
         * <code>string appVersion = 7;</code>
         *
         * @param value The appVersion to set.
         * @return This builder for chaining.
         */
        public Builder setAppVersion2(
                String value) {
            copyOnWrite();
            DeviceInfo$DeviceInfoRequest.assignAppVersion(instance, value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DeviceInfo$DeviceInfoRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "name_",
                        "subName_",
                        "token_",
                        "pushToken_",
                        "mobileType_",
                        "osVersion_",
                        "appVersion_",
                };
                String info =
                        "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002\u0208" +
                                "\u0003\u0208\u0004\u0208\u0005\f\u0006\u0208\u0007\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DeviceInfo$DeviceInfoRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceInfo$DeviceInfoRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo$DeviceInfoRequest>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final DeviceInfo$DeviceInfoRequest DEFAULT_INSTANCE;

    static {
        DeviceInfo$DeviceInfoRequest defaultInstance = new DeviceInfo$DeviceInfoRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                DeviceInfo$DeviceInfoRequest.class, defaultInstance);
    }

    public static DeviceInfo$DeviceInfoRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DeviceInfo$DeviceInfoRequest> PARSER;

}
