package unnamed;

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

    public final class BulkAccountOuterClass$Subscription extends GeneratedMessageLite<BulkAccountOuterClass$Subscription, BulkAccountOuterClass$Subscription.Builder> implements MessageLiteOrBuilder {
        public static final int REFUNDED_FIELD_NUMBER = 1;
        public static final int AUTO_RENEW_FIELD_NUMBER = 2;
        public static final int REVOKABLE_FIELD_NUMBER = 3;
        public static final int CANCELABLE_FIELD_NUMBER = 4;
        public static final int REACTIVATABLE_FIELD_NUMBER = 5;
        public static final int VERBOSE_PLAN_NAME_FIELD_NUMBER = 6;
        public static final int PLATFORM_FIELD_NUMBER = 7;
        public static final int UPDATED_AT_FIELD_NUMBER = 8;
        public static final int CURRENT_PERIOD_FIELD_NUMBER = 9;
        public static final int VALID_UNTIL_FIELD_NUMBER = 10;
        public static final int CREATED_AT_FIELD_NUMBER = 11;
        public static final int STATUS_FIELD_NUMBER = 12;
        public static final int NOW_FIELD_NUMBER = 13;
        public static final int CURRENCY_FIELD_NUMBER = 14;
        public static final int PRICE_FIELD_NUMBER = 15;
        public static final int IS_EXPIRED_FIELD_NUMBER = 16;
        private static volatile Parser<BulkAccountOuterClass$Subscription> PARSER;
        private static final BulkAccountOuterClass$Subscription DEFAULT_INSTANCE;
        private boolean refunded_;
        private boolean autoRenew_;
        private boolean revokable_;
        private boolean cancelable_;
        private boolean reactivatable_;
        private BulkAccountOuterClass$CurrentPeriod currentPeriod_;
        private int status_;
        private float price_;
        private boolean isExpired_;

        public static final class Builder extends GeneratedMessageLite.Builder<BulkAccountOuterClass$Subscription, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(BulkAccountOuterClass$Subscription.getDefaultInstanceInternal());
            }
        }

        private BulkAccountOuterClass$Subscription() {
        }

        private String verbosePlanName_ = "";
        private String platform_ = "";
        private String updatedAt_ = "";
        private String validUntil_ = "";
        private String createdAt_ = "";
        private String now_ = "";
        private String currency_ = "";

        private void setRefunded(boolean value) {
            this.refunded_ = value;
        }

        private void clearRefunded() {
            this.refunded_ = false;
        }

        public boolean getRefunded() {
            return this.refunded_;
        }

        private void setAutoRenew(boolean value) {
            this.autoRenew_ = value;
        }

        private void clearAutoRenew() {
            this.autoRenew_ = false;
        }

        public boolean getAutoRenew() {
            return this.autoRenew_;
        }

        private void setRevokable(boolean value) {
            this.revokable_ = value;
        }

        private void clearRevokable() {
            this.revokable_ = false;
        }

        public boolean getRevokable() {
            return this.revokable_;
        }

        private void setCancelable(boolean value) {
            this.cancelable_ = value;
        }

        private void clearCancelable() {
            this.cancelable_ = false;
        }

        public boolean getCancelable() {
            return this.cancelable_;
        }

        private void setReactivatable(boolean value) {
            this.reactivatable_ = value;
        }

        private void clearReactivatable() {
            this.reactivatable_ = false;
        }

        public boolean getReactivatable() {
            return this.reactivatable_;
        }

        private void setVerbosePlanName(String value) {
            value.getClass();
            this.verbosePlanName_ = value;
        }

        private void setVerbosePlanNameBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.verbosePlanName_ = value.toStringUtf8();
        }

        private void clearVerbosePlanName() {
            this.verbosePlanName_ = getDefaultInstance().getVerbosePlanName();
        }

        public String getVerbosePlanName() {
            return this.verbosePlanName_;
        }

        public ByteString getVerbosePlanNameBytes() {
            return ByteString.copyFromUtf8(this.verbosePlanName_);
        }

        private void setPlatform(String value) {
            value.getClass();
            this.platform_ = value;
        }

        private void setPlatformBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.platform_ = value.toStringUtf8();
        }

        private void clearPlatform() {
            this.platform_ = getDefaultInstance().getPlatform();
        }

        public String getPlatform() {
            return this.platform_;
        }

        public ByteString getPlatformBytes() {
            return ByteString.copyFromUtf8(this.platform_);
        }

        private void setUpdatedAt(String value) {
            value.getClass();
            this.updatedAt_ = value;
        }

        private void setUpdatedAtBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.updatedAt_ = value.toStringUtf8();
        }

        private void clearUpdatedAt() {
            this.updatedAt_ = getDefaultInstance().getUpdatedAt();
        }

        public String getUpdatedAt() {
            return this.updatedAt_;
        }

        public ByteString getUpdatedAtBytes() {
            return ByteString.copyFromUtf8(this.updatedAt_);
        }

        private void setCurrentPeriod(BulkAccountOuterClass$CurrentPeriod value) {
            value.getClass();
            this.currentPeriod_ = value;
        }

        private void mergeCurrentPeriod(BulkAccountOuterClass$CurrentPeriod value) {
            value.getClass();
            BulkAccountOuterClass$CurrentPeriod bulkAccountOuterClass$CurrentPeriod = this.currentPeriod_;
            if (bulkAccountOuterClass$CurrentPeriod != null && bulkAccountOuterClass$CurrentPeriod != BulkAccountOuterClass$CurrentPeriod.getDefaultInstance()) {
                this.currentPeriod_ = BulkAccountOuterClass$CurrentPeriod.newBuilder(this.currentPeriod_).mergeFrom((BulkAccountOuterClass$CurrentPeriod) value).buildPartial();
            } else {
                this.currentPeriod_ = value;
            }
        }

        private void clearCurrentPeriod() {
            this.currentPeriod_ = null;
        }

        public boolean hasCurrentPeriod() {
            return this.currentPeriod_ != null;
        }

        public BulkAccountOuterClass$CurrentPeriod getCurrentPeriod() {
            BulkAccountOuterClass$CurrentPeriod bulkAccountOuterClass$CurrentPeriod = this.currentPeriod_;
            return bulkAccountOuterClass$CurrentPeriod == null ? BulkAccountOuterClass$CurrentPeriod.getDefaultInstance() : bulkAccountOuterClass$CurrentPeriod;
        }

        private void setValidUntil(String value) {
            value.getClass();
            this.validUntil_ = value;
        }

        private void setValidUntilBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.validUntil_ = value.toStringUtf8();
        }

        private void clearValidUntil() {
            this.validUntil_ = getDefaultInstance().getValidUntil();
        }

        public String getValidUntil() {
            return this.validUntil_;
        }

        public ByteString getValidUntilBytes() {
            return ByteString.copyFromUtf8(this.validUntil_);
        }

        private void setCreatedAt(String value) {
            value.getClass();
            this.createdAt_ = value;
        }

        private void setCreatedAtBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.createdAt_ = value.toStringUtf8();
        }

        private void clearCreatedAt() {
            this.createdAt_ = getDefaultInstance().getCreatedAt();
        }

        public String getCreatedAt() {
            return this.createdAt_;
        }

        public ByteString getCreatedAtBytes() {
            return ByteString.copyFromUtf8(this.createdAt_);
        }

        private void setStatusValue(int value) {
            this.status_ = value;
        }

        public int getStatusValue() {
            return this.status_;
        }

        private void setStatus(SubscriptionStatus value) {
            this.status_ = value.getNumber();
        }

        private void clearStatus() {
            this.status_ = 0;
        }

        public SubscriptionStatus getStatus() {
            SubscriptionStatus result = SubscriptionStatus.forNumber(this.status_);
            return result == null ? SubscriptionStatus.UNRECOGNIZED : result;
        }

        private void setNow(String value) {
            value.getClass();
            this.now_ = value;
        }

        private void setNowBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.now_ = value.toStringUtf8();
        }

        private void clearNow() {
            this.now_ = getDefaultInstance().getNow();
        }

        public String getNow() {
            return this.now_;
        }

        public ByteString getNowBytes() {
            return ByteString.copyFromUtf8(this.now_);
        }

        private void setCurrency(String value) {
            value.getClass();
            this.currency_ = value;
        }

        private void setCurrencyBytes(ByteString value) {
            BulkAccountOuterClass$Subscription.checkByteStringIsUtf8(value);
            this.currency_ = value.toStringUtf8();
        }

        private void clearCurrency() {
            this.currency_ = getDefaultInstance().getCurrency();
        }

        public String getCurrency() {
            return this.currency_;
        }

        public ByteString getCurrencyBytes() {
            return ByteString.copyFromUtf8(this.currency_);
        }

        private void setPrice(float value) {
            this.price_ = value;
        }

        private void clearPrice() {
            this.price_ = 0.0f;
        }

        public float getPrice() {
            return this.price_;
        }

        private void setIsExpired(boolean value) {
            this.isExpired_ = value;
        }

        private void clearIsExpired() {
            this.isExpired_ = false;
        }

        public boolean getIsExpired() {
            return this.isExpired_;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BulkAccountOuterClass$Subscription();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"refunded_", "autoRenew_", "revokable_", "cancelable_", "reactivatable_", "verbosePlanName_", "platform_", "updatedAt_", "currentPeriod_", "validUntil_", "createdAt_", "status_", "now_", "currency_", "price_", "isExpired_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0010\0\0\u0001\u0010\u0010\0\0\0\u0001\u0007\u0002\u0007\u0003\u0007\u0004\u0007\u0005\u0007\u0006\u0208\u0007\u0208\b\u0208\t\t\n\u0208\u000b\u0208\f\f\r\u0208\u000e\u0208\u000f\u0001\u0010\u0007", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<BulkAccountOuterClass$Subscription> parser = PARSER;
                    if (parser == null) {
                        synchronized (BulkAccountOuterClass$Subscription.class) {
                            Parser<BulkAccountOuterClass$Subscription> parser2 = PARSER;
                            parser = parser2;
                            if (parser2 == null) {
                                GeneratedMessageLite.DefaultInstanceBasedParser defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                parser = defaultInstanceBasedParser;
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            BulkAccountOuterClass$Subscription defaultInstance = new BulkAccountOuterClass$Subscription();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(BulkAccountOuterClass$Subscription.class, defaultInstance);
        }

        public static BulkAccountOuterClass$Subscription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static BulkAccountOuterClass$Subscription getDefaultInstanceInternal() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(BulkAccountOuterClass$Subscription prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(InputStream input) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BulkAccountOuterClass$Subscription parseDelimitedFrom(InputStream input) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Subscription parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(CodedInputStream input) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BulkAccountOuterClass$Subscription parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BulkAccountOuterClass$Subscription) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<BulkAccountOuterClass$Subscription> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
