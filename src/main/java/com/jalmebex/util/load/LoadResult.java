package com.jalmebex.util.load;

// The outcome of a queued task: its type and result.
public class LoadResult {
    public final int type;
    private final Object result;

    public LoadResult(int type, Object result) {
        this.type = type;
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
