/*
 * Wraps another f provider and answers each cache decoder, source decoder, encoder, source encoder
 * and transcoder request from its own field when that field is set, otherwise from the delegate.
 * Only the source decoder and source encoder have setters here, and the model loader always comes
 * from the delegate. copy and clone make a shallow field copy through Object.clone. The copy
 * therefore shares the delegate and any overrides, and it can be given new ones without changing
 * the original.
 */
package com.bumptech.glide.f;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;

public class a<A, T, Z, R> implements f<A, T, Z, R>, Cloneable {
    private final f<A, T, Z, R> delegate;
    private ResourceDecoder<File, Z> cacheDecoder;
    private ResourceEncoder<Z> encoder;
    private Encoder<T> sourceEncoder;
    private ResourceTranscoder<Z, R> transcoder;
    private ResourceDecoder<T, Z> sourceDecoder;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public a(f<A, T, Z, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        // A null field means no override, so the delegate's value is used.
        return cacheDecoder != null ? cacheDecoder : delegate.getCacheDecoder();
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return sourceDecoder != null ? sourceDecoder : delegate.getSourceDecoder();
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return encoder != null ? encoder : delegate.getEncoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return delegate.getModelLoader();
    }

    public void setSourceDecoder(ResourceDecoder<T, Z> sourceDecoder) {
        this.sourceDecoder = sourceDecoder;
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : delegate.getSourceEncoder();
    }

    public void setSourceEncoder(Encoder<T> sourceEncoder) {
        this.sourceEncoder = sourceEncoder;
    }

    @Override
    public ResourceTranscoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : delegate.getTranscoder();
    }

    public a<A, T, Z, R> copy() {
        try {
            // Object.clone succeeds because the class implements Cloneable, which is why the catch
            // is not reached.
            return (a<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // Impossible
            throw new RuntimeException(e);
        }
    }
}
