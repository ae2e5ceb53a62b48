/*
 * Holds the state for reading samples: a header buffer sized from BufferDefaults.INITIAL, a second
 * buffer built with 4, a length-field size, two parse flags and a sample index. The output is
 * handed to the base class together with 8.
 */
package codec;

import app.base.AdFormBase;

import app.bytes.ByteReader;

import app.constants.BufferDefaults;

import app.output.SampleOutput;

public final class SampleReader extends AdFormBase {
    public final ByteReader headerBuffer = new ByteReader(BufferDefaults.INITIAL);
    public final ByteReader payloadBuffer = new ByteReader(4);
    public int lengthFieldSize;
    public boolean headerParsed;
    public boolean hasKeyframe;
    public int sampleIndex;

    public SampleReader(SampleOutput str_io) {
        super(str_io, 8);
    }
}
