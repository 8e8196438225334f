/*
 * Wraps a native handle with a content object and moves both through Parcels as length-prefixed
 * byte arrays. The entity state is written first as an int length followed by its bytes, then a
 * one-byte flag, then, if the flag is set, the content's own length-prefixed state. The Parcel
 * constructor reads this layout in the same order that writeToParcel produces it. Finalizing
 * releases the entity's handle, while content releases its own handle only when no owner was set.
 */
package com.microblink.blinkbarcode.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.blinkbarcode.entities.recognizers.Recognizer;

public abstract class Entity<T extends Entity.EntityContent> implements Parcelable
{
    public long nativeHandle;
    public T content;
    
    public Entity(final long nativeHandle, final T content) {
        this.nativeHandle = nativeHandle;
        this.content = content;
        // Linking the content back to this entity stops the content's finalizer from releasing its
        // handle and leaves that release to this entity.
        content.owner = this;
    }
    
    public Entity(final long nativeHandle, final T content, final Parcel parcel) {
        this.nativeHandle = nativeHandle;
        this.content = content;
        content.owner = this;
        final int length = parcel.readInt();
        // A zero length marks absent state, since writeToParcel writes 0 when serializeState
        // returns null, so nothing is read and deserializeState is skipped.
        if (length > 0) {
            final byte[] state = new byte[length];
            parcel.readByteArray(state);
            this.deserializeState(state);
        }
        // The flag byte is 1 only when the written content's result was not Empty; with 0, no
        // content bytes follow.
        if (parcel.readByte() != 0) {
            final int contentLength = parcel.readInt();
            if (contentLength > 0) {
                final byte[] contentState = new byte[contentLength];
                parcel.readByteArray(contentState);
                this.content.deserializeState(contentState);
            }
        }
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.releaseNative(this.nativeHandle);
    }
    
    public abstract void attachTo(final Entity entity);
    
    public abstract void releaseNative(final long nativeHandle);
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public abstract void deserializeState(final byte[] state);
    
    public abstract byte[] serializeState();
    
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        final byte[] serializeState = this.serializeState();
        if (serializeState != null) {
            parcel.writeInt(serializeState.length);
            parcel.writeByteArray(serializeState);
        }
        else {
            parcel.writeInt(0);
        }
        // Content is only written when the result is not empty.
        final boolean hasContent = ((Recognizer.Result)this.content).getResultState() != Recognizer.Result.State.Empty;
        parcel.writeByte((byte)(hasContent ? 1 : 0));
        if (hasContent) {
            this.content.writeToParcel(parcel, flags);
        }
    }
    
    public static native long nativeGetNativeResultContext(final long nativeHandle);
    
    public abstract static class EntityContent implements Parcelable
    {
        public long nativeHandle;
        public Object owner;
        
        public EntityContent(final long nativeHandle) {
            this.nativeHandle = nativeHandle;
        }
        
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            // Content without an owner releases its own native handle.
            if (this.owner == null) {
                this.releaseNative(this.nativeHandle);
            }
        }
        
        public abstract byte[] serializeState();
        
        public abstract void releaseNative(final long nativeHandle);
        
        @Override
        public final int describeContents() {
            return 0;
        }
        
        public abstract void deserializeState(final byte[] state);
        
        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            final byte[] serializeState = this.serializeState();
            if (serializeState != null) {
                parcel.writeInt(serializeState.length);
                parcel.writeByteArray(serializeState);
            }
            else {
                parcel.writeInt(0);
            }
        }
    }
}
