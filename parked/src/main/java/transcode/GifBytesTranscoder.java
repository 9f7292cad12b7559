package transcode;

import java.nio.ByteBuffer;

import md.j_2;

public class GifBytesTranscoder implements ResourceTranscoder<xd.c_2, byte[]> {
  @Override
  public j_2<byte[]> transcode(j_2<xd.c_2> toTranscode,
      jd.d_2 options) {
    xd.c_2 gifData = toTranscode.get();
    // The bytes come from the buffer returned by c(); options are not used.
    ByteBuffer byteBuffer = gifData.c();
    return new ud.b_2(ge.a_2.d(byteBuffer));
  }
}
