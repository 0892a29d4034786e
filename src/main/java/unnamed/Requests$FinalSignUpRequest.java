package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Requests$FinalSignUpRequest
    extends GeneratedMessageLite<Requests$FinalSignUpRequest, Requests$FinalSignUpRequest.FinalSignUpRequestBuilder>
    implements
    com.google.protobuf.MessageLiteOrBuilder {
  private Requests$FinalSignUpRequest() {
    verifier_ = "";
  }
  public static final int VERIFIER_FIELD_NUMBER = 1;
  private String verifier_;

  public  String getVerifier() {
    return verifier_;
  }

  public  com.google.protobuf.ByteString
      getVerifierBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(verifier_);
  }

  private static final Requests$FinalSignUpRequest DEFAULT_INSTANCE;

  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Requests$FinalSignUpRequest();
      }
      case NEW_BUILDER: {
        return new Requests$FinalSignUpRequest.FinalSignUpRequestBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
          "verifier_",
        };
        java.lang.String info =
            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Object parser = PARSER;
        if (parser == null) {
          synchronized (Requests$FinalSignUpRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<Requests$FinalSignUpRequest>(
                  DEFAULT_INSTANCE);
              PARSER = (com.google.protobuf.Parser<Requests$FinalSignUpRequest>) parser;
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

  public static final class FinalSignUpRequestBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Requests$FinalSignUpRequest, FinalSignUpRequestBuilder>
        implements
        com.google.protobuf.MessageLiteOrBuilder {
      private FinalSignUpRequestBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public FinalSignUpRequestBuilder setVerifier2(
          String value) {
        copyOnWrite();
        instance.setVerifier(value);
        return this;
      }
    }

    static {
      DEFAULT_INSTANCE = new Requests$FinalSignUpRequest();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Requests$FinalSignUpRequest.class, DEFAULT_INSTANCE);
    }
    public static Requests$FinalSignUpRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private void setVerifier(
        String value) {
      value.getClass();
  
      verifier_ = value;
    }

    private void clearVerifier() {
  
      verifier_ = getDefaultInstance().getVerifier();
    }

    private void setVerifierBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      verifier_ = value.toStringUtf8();
    }

    public static Requests$FinalSignUpRequest.FinalSignUpRequestBuilder newBuilder() {
      return (Requests$FinalSignUpRequest.FinalSignUpRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Requests$FinalSignUpRequest.FinalSignUpRequestBuilder newBuilder(Requests$FinalSignUpRequest prototype) {
      return (Requests$FinalSignUpRequest.FinalSignUpRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Requests$FinalSignUpRequest parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$FinalSignUpRequest parseDelimitedFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$FinalSignUpRequest parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Requests$FinalSignUpRequest parseFrom(com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Requests$FinalSignUpRequest parseFrom(com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Requests$FinalSignUpRequest parseFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Requests$FinalSignUpRequest parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$FinalSignUpRequest parseFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$FinalSignUpRequest parseFrom(ByteBuffer buffer)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Requests$FinalSignUpRequest parseFrom(ByteBuffer buffer,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static Requests$FinalSignUpRequest parseFrom(byte[] bytes)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Requests$FinalSignUpRequest parseFrom(byte[] bytes,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    private static volatile com.google.protobuf.Parser<Requests$FinalSignUpRequest> PARSER;

    public static com.google.protobuf.Parser<Requests$FinalSignUpRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
}
