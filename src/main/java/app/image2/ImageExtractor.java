/*
 * Detects and reads still images in one of three containers chosen by type: 0 for WebP, 1 for AVIF
 * and 2 for HEIF. sniff peeks at the container signature without consuming input. init, read and
 * seek pass straight to a SingleSampleReader built with the matching MIME type and unknown (-1)
 * arguments. The extractor holds only a scratch buffer and that reader, so release has nothing to
 * free and getUnderlyingExtractor returns this.
 */
package app.image2;

import com.google.common.collect.K_2;
import com.google.common.collect.N_2;
import com.google.common.collect.m0_2;

import extractor.DefaultInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SingleSampleReader;

import position.PositionHolder;

import util.ParsableBuffer;

import java.util.List;

public final class ImageExtractor implements Extractor {
    /**
     * Four-byte buffer reused for every peeked tag; each check resets it before filling it again.
     */
    public final ParsableBuffer scratch;
    public final SingleSampleReader format;
    public final int type;

    public ImageExtractor(int type) {
        this.type = type;
        switch (type) {
            case 1:
                scratch = new ParsableBuffer(4);
                format = new SingleSampleReader(-1, -1, "image/avif");
                return;
            case 2:
                scratch = new ParsableBuffer(4);
                format = new SingleSampleReader(-1, -1, "image/heif");
                return;
            default:
                scratch = new ParsableBuffer(4);
                format = new SingleSampleReader(-1, -1, "image/webp");
                return;
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.format.init(output);
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        switch (type) {
            case 0: {
                // "RIFF" header followed by the "WEBP" form type
                scratch.reset(4);
                byte[] data = scratch.data;
                DefaultInput peekInput = (DefaultInput)input;
                boolean matches = false;
                // peekFully fills the buffer from the peek position, leaving the read position
                // untouched for whatever runs next.
                peekInput.peekFully(data, 0, 4, false);
                long riffTag = scratch.readUnsignedInt();
                if(riffTag == 0x52494646L) {
                    // Skips the four-byte size field that sits between the RIFF tag and the form
                    // type.
                    peekInput.advancePeekPosition(4, false);
                    scratch.reset(4);
                    peekInput.peekFully(scratch.data, 0, 4, false);
                    matches = scratch.readUnsignedInt() == 0x57454250L ? true : false;
                }
                return matches;
            }
            case 1: {
                // "ftyp" box with the "avif" brand
                DefaultInput peekInput = (DefaultInput)input;
                // The first four bytes are the box size and are skipped, so the box type and then
                // the major brand are compared.
                peekInput.advancePeekPosition(4, false);

                scratch.reset(4);
                peekInput.peekFully(scratch.data, 0, 4, false);
                if(scratch.readUnsignedInt() == 0x66747970) {
                    this.scratch.reset(4);
                    peekInput.peekFully(this.scratch.data, 0, 4, false);
                    return this.scratch.readUnsignedInt() == 0x61766966 ? true : false;
                }
                return false;
            }
            default: {
                // "ftyp" box with the "heic" brand
                DefaultInput peekInput = (DefaultInput)input;
                peekInput.advancePeekPosition(4, false);

                scratch.reset(4);
                peekInput.peekFully(scratch.data, 0, 4, false);
                if(scratch.readUnsignedInt() == 0x66747970) {
                    this.scratch.reset(4);
                    peekInput.peekFully(this.scratch.data, 0, 4, false);
                    // Only this one brand passes, so a file whose major brand is any other value
                    // fails the sniff.
                    return this.scratch.readUnsignedInt() == 0x68656963 ? true : false;
                }
                return false;
            }
        }
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder position) {
        switch (type) {
            case 0:
                // The reader's result code is returned unchanged for every type.
                return this.format.read(input, position);
            case 1:
                return this.format.read(input, position);
            default:
                return this.format.read(input, position);
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (type) {
            case 0:
                // The seek goes to the reader unchanged, with the same position and time.
                this.format.seek(position, timeUs);
                return;
            case 1:
                this.format.seek(position, timeUs);
                return;
            default:
                this.format.seek(position, timeUs);
                return;

        }
    }

    @Override
    public final Extractor getUnderlyingExtractor() {
        switch (type) {
            case 0:
                // Returns itself, since it does not wrap another extractor.
                return this;
            case 1:
                return this;
            default:
                return this;
        }
    }

    @Override
    public final List getPreloadSources() {
        switch (type) {
            case 0:
                K_2 k = N_2.b;
                return m0_2.e;
            case 1:
                K_2 k2 = N_2.b;
                return m0_2.e;
            default:
                K_2 k3 = N_2.b;
                return m0_2.e;
        }
    }

    @Override
    public final void release() {
        // Nothing to release for any type.
        switch (type) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;

        }
    }
}
