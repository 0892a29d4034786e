package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Requests$FinalRequest
    extends GeneratedMessageLite<Requests$FinalRequest, Requests$FinalRequest.FinalRequestBuilder>
    implements
    com.google.protobuf.MessageLiteOrBuilder {
  private Requests$FinalRequest() {
    publicData_ = "";
    proof_ = "";
  }
  public static final int PUBLIC_DATA_FIELD_NUMBER = 1;
  private String publicData_;

  public  String getPublicData() {
    return publicData_;
  }

  public  com.google.protobuf.ByteString
      getPublicDataBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(publicData_);
  }

  public static final int PROOF_FIELD_NUMBER = 2;
  private String proof_;

  public  String getProof() {
    return proof_;
  }

  public  com.google.protobuf.ByteString
      getProofBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(proof_);
  }

  private static final Requests$FinalRequest DEFAULT_INSTANCE;

  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Requests$FinalRequest();
      }
      case NEW_BUILDER: {
        return new Requests$FinalRequest.FinalRequestBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[] {
          "publicData_",
          "proof_",
        };
        java.lang.String info =
            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Object parser = PARSER;
        if (parser == null) {
          synchronized (Requests$FinalRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<Requests$FinalRequest>(
                  DEFAULT_INSTANCE);
              PARSER = (com.google.protobuf.Parser<Requests$FinalRequest>) parser;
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

  public static final class FinalRequestBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Requests$FinalRequest, FinalRequestBuilder>
        implements
        com.google.protobuf.MessageLiteOrBuilder {
      private FinalRequestBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public FinalRequestBuilder setPublicData2(
          String value) {
        copyOnWrite();
        instance.setPublicData(value);
        return this;
      }

      public FinalRequestBuilder setProof2(
          String value) {
        copyOnWrite();
        instance.setProof(value);
        return this;
      }
    }

    static {
      DEFAULT_INSTANCE = new Requests$FinalRequest();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Requests$FinalRequest.class, DEFAULT_INSTANCE);
    }
    public static Requests$FinalRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private void setPublicData(
        String value) {
      value.getClass();

      publicData_ = value;
    }

    private void clearPublicData() {

      publicData_ = getDefaultInstance().getPublicData();
    }

    private void setPublicDataBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      publicData_ = value.toStringUtf8();
    }

    private void setProof(
        String value) {
      value.getClass();

      proof_ = value;
    }

    private void clearProof() {

      proof_ = getDefaultInstance().getProof();
    }

    private void setProofBytes(
        com.google.protobuf.ByteString value) {
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      proof_ = value.toStringUtf8();
    }

    public static Requests$FinalRequest.FinalRequestBuilder newBuilder() {
      return (Requests$FinalRequest.FinalRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Requests$FinalRequest.FinalRequestBuilder newBuilder(Requests$FinalRequest prototype) {
      return (Requests$FinalRequest.FinalRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Requests$FinalRequest parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$FinalRequest parseDelimitedFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$FinalRequest parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Requests$FinalRequest parseFrom(com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Requests$FinalRequest parseFrom(com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Requests$FinalRequest parseFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Requests$FinalRequest parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$FinalRequest parseFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$FinalRequest parseFrom(ByteBuffer buffer)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Requests$FinalRequest parseFrom(ByteBuffer buffer,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static Requests$FinalRequest parseFrom(byte[] bytes)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Requests$FinalRequest parseFrom(byte[] bytes,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    private static volatile com.google.protobuf.Parser<Requests$FinalRequest> PARSER;

    public static com.google.protobuf.Parser<Requests$FinalRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
}
