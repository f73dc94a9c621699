package wb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): okio Buffer; a(n) skips n bytes.
public class e_2 implements h_2 {
    public long size;

    public void a(long byteCount) {
        size -= byteCount;
    }
}
