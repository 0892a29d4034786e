package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf message: the current billing period of a subscription in the bulk account.
 */
public final class BulkAccountOuterClass$CurrentPeriod extends GeneratedMessageLite<BulkAccountOuterClass$CurrentPeriod, BulkAccountOuterClass$CurrentPeriod.Builder> implements MessageLiteOrBuilder {
    private BulkAccountOuterClass$CurrentPeriod() {
        start_ = "";
        end_ = "";
    }

    public static final int START_FIELD_NUMBER = 1;
    private String start_;

    public String getStart() {
        return start_;
    }

    private void setStart(String value) {
        value.getClass();
        start_ = value;
    }

    public static final int END_FIELD_NUMBER = 2;
    private String end_;

    public String getEnd() {
        return end_;
    }

    private void setEnd(String value) {
        value.getClass();
        end_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BulkAccountOuterClass$CurrentPeriod prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BulkAccountOuterClass$CurrentPeriod parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BulkAccountOuterClass$CurrentPeriod getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final BulkAccountOuterClass$CurrentPeriod DEFAULT_INSTANCE;

    static {
        BulkAccountOuterClass$CurrentPeriod defaultInstance = new BulkAccountOuterClass$CurrentPeriod();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BulkAccountOuterClass$CurrentPeriod.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<BulkAccountOuterClass$CurrentPeriod> PARSER;

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BulkAccountOuterClass$CurrentPeriod();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"start_", "end_"};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<BulkAccountOuterClass$CurrentPeriod> parser = PARSER;
                if (parser == null) {
                    synchronized (BulkAccountOuterClass$CurrentPeriod.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<BulkAccountOuterClass$CurrentPeriod>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BulkAccountOuterClass$CurrentPeriod, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setStart(String value) {
            copyOnWrite();
            instance.setStart(value);
            return this;
        }

        public Builder setEnd(String value) {
            copyOnWrite();
            instance.setEnd(value);
            return this;
        }
    }
}
