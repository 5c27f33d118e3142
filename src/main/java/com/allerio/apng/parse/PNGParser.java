/*
 * Reads a PNG byte stream into chunk objects and can write the ancillary chunks back out as one
 * array. setDataSource checks the eight-byte signature, then repeatedly builds a Chunk from the
 * stream and hands it to checkChunk, which files it by tag. Tags that may occur once are stored in
 * single fields that a later chunk overwrites, while IDAT, iTXt, sPLT, tEXt and zTXt collect into
 * lists created on first use. extraChunks serializes every stored chunk except IHDR, IDAT and IEND
 * into one array, sized in advance by extraChunksSize.
 */
package com.allerio.apng.parse;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PNGParser {
	/**
	 * Each constant is matched against Chunk.tag() in checkChunk, and a chunk whose tag matches
	 * none of them makes parsing fail.
	 */
	protected static final int tagIDAT = 0x49444154;
	protected static final int tagIEND = 0x49454e44;
	protected static final int tagIHDR = 0x49484452;
	protected static final int tagPLTE = 0x504c5445;
	protected static final int tagbKGD = 0x624b4744;
	protected static final int tagcHRM = 0x6348524d;
	protected static final int taggAMA = 0x67414d41;
	protected static final int taghIST = 0x68495354;
	protected static final int tagiCCP = 0x69434350;
	protected static final int tagiTXt = 0x69545874;
	protected static final int tagpHYs = 0x70485973;
	protected static final int tagsBIT = 0x73424954;
	protected static final int tagsPLT = 0x73504c54;
	protected static final int tagsRGB = 0x73524742;
	protected static final int tagtEXt = 0x74455874;
	protected static final int tagtIME = 0x74494d45;
	protected static final int tagtRNS = 0x74524e53;
	protected static final int tagzTXt = 0x7a545874;
	/**
	 * checkChunk never sees these bytes because checkSignature compares them byte by byte and
	 * consumes them before the first chunk is read.
	 */
	public static final byte[] png_sign = { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A };
	
	/**
	 * These lists stay null until the first chunk with their tag arrives, so readers must
	 * null-check them, as extraChunksSize and extraChunks do.
	 */
	protected List<Chunk> IDAT;
	protected Chunk IEND, IHDR;
	protected Chunk PLTE;
	/**
	 * When a tag appears twice, the later chunk replaces the earlier one, so only the last is
	 * kept.
	 */
	protected Chunk bKGD, cHRM, gAMA, hIST, iCCP, pHYs, sBIT, sRGB, tIME, tRNS;
	protected List<Chunk> iTXt, sPLT, tEXt, zTXt;
	
	/**
	 * Reads up to eight bytes in a single read call and returns false at the first byte that
	 * differs from png_sign.
	 */
	private boolean checkSignature(InputStream stream) throws IOException {
	    byte[] theSignature = new byte[8];
	    stream.read(theSignature);
    	for (int i=0 ; i<8 ; i++) {
    		if (theSignature[i] != png_sign[i]) {
    			return false;
    		}
    	}
    	return true;
	}
	
	public void setDataSource(InputStream stream) throws IOException {
		if (!checkSignature(stream)) {
			throw new IOException("This is not PNG");
		}

		Chunk chunk;
		
		// Each Chunk constructor consumes one chunk from the stream, and an exception from it or
		// from checkChunk ends parsing with the fields filled so far left in place.
		while (stream.available() != 0) {
			chunk = new Chunk(stream);
			checkChunk(chunk);
		}
	}
	
	/**
	 * The finally block closes the file even when the signature check or chunk parsing throws; if
	 * opening fails, input stays null and nothing is closed.
	 */
	public void setDataSource(String filePath) throws IOException {
		BufferedInputStream input = null;
		try {
			input = new BufferedInputStream(new FileInputStream(filePath));
			setDataSource(input);
		} finally {
			if (input != null){
				input.close();
			}
		}
	}
	
	/**
	 * Any tag not listed throws IOException with the tag printed as eight hex digits, which aborts
	 * setDataSource.
	 */
	protected void checkChunk(Chunk chunk) throws IOException {
		switch (chunk.tag()) {
		case tagIDAT:
			if (this.IDAT == null) 
				this.IDAT = new ArrayList<Chunk>();
			this.IDAT.add(chunk); 
			break;
		case tagIEND: this.IEND = chunk; break;
		case tagIHDR: this.IHDR = chunk; break;
		case tagPLTE: this.PLTE = chunk; break;
		case tagbKGD: this.bKGD = chunk; break;
		case tagcHRM: this.cHRM = chunk; break;
		case taggAMA: this.gAMA = chunk; break;
		case taghIST: this.hIST = chunk; break;
		case tagiCCP: this.iCCP = chunk; break;
		case tagiTXt:
			if (this.iTXt == null) this.iTXt = new ArrayList<Chunk>();
			this.iTXt.add(chunk); 
			break;
		case tagpHYs: this.pHYs = chunk; break;
		case tagsBIT: this.sBIT = chunk; break;
		case tagsPLT:
			if (this.sPLT == null) this.sPLT = new ArrayList<Chunk>();
			this.sPLT.add(chunk); 
			break;
		case tagsRGB: this.sRGB = chunk; break;
		case tagtEXt:
			if (this.tEXt == null) this.tEXt = new ArrayList<Chunk>();
			this.tEXt.add(chunk); 
			break;
		case tagtIME: this.tIME = chunk; break;
		case tagtRNS: this.tRNS = chunk; break;
		case tagzTXt:
			if (this.zTXt == null) this.zTXt = new ArrayList<Chunk>();
			this.zTXt.add(chunk); 
			break;
		default: throw new IOException(String.format("Unknown tag: %08X", chunk.tag()));
		}
	}
	
	/**
	 * Adds 12 bytes to the payload for the length, type and CRC fields of a PNG chunk, so a
	 * 13-byte payload counts as 25 and a null chunk counts as 0.
	 */
	private int chunkSize(Chunk chunk) {
		return (chunk != null) ? chunk.data.length + 12 : 0;
	}
	
	/**
	 * This must sum exactly the chunks that extraChunks writes, or the buffer it allocates will
	 * not match what is written.
	 */
	private int extraChunksSize() {
		int total = 0;
		total += chunkSize(cHRM);
		total += chunkSize(gAMA);
		total += chunkSize(iCCP);
		total += chunkSize(sRGB);
		total += chunkSize(sBIT);
		total += chunkSize(PLTE);
		total += chunkSize(bKGD);
		total += chunkSize(hIST);
		total += chunkSize(tRNS);
		total += chunkSize(pHYs);
		if (sPLT != null) for (Chunk chunk : sPLT) {total += chunkSize(chunk);}
		total += chunkSize(tIME);
		if (iTXt != null) for (Chunk chunk : iTXt) {total += chunkSize(chunk);}
		if (tEXt != null) for (Chunk chunk : tEXt) {total += chunkSize(chunk);}
		if (zTXt != null) for (Chunk chunk : zTXt) {total += chunkSize(chunk);}
		return total;
	}
	
	/**
	 * Chunks are written in a fixed order, and each writeChunk call returns the offset where the
	 * next chunk starts; for example, a cHRM with 32 data bytes fills 0 to 44, and a following
	 * gAMA with 4 data bytes fills 44 to 60.
	 */
	protected byte[] extraChunks() {
		byte[] datas = new byte[extraChunksSize()];
		int offset = 0;
		offset = Chunk.writeChunk(datas, offset, this.cHRM);
		offset = Chunk.writeChunk(datas, offset, this.gAMA);
		offset = Chunk.writeChunk(datas, offset, this.iCCP);
		offset = Chunk.writeChunk(datas, offset, this.sRGB);
		offset = Chunk.writeChunk(datas, offset, this.sBIT);
		offset = Chunk.writeChunk(datas, offset, this.PLTE);
		offset = Chunk.writeChunk(datas, offset, this.bKGD);
		offset = Chunk.writeChunk(datas, offset, this.hIST);
		offset = Chunk.writeChunk(datas, offset, this.tRNS);
		offset = Chunk.writeChunk(datas, offset, this.pHYs);
		if (this.sPLT != null) for (Chunk chunk : this.sPLT) {offset = Chunk.writeChunk(datas, offset, chunk);}
		offset = Chunk.writeChunk(datas, offset, this.tIME);
		if (this.iTXt != null) for (Chunk chunk : this.iTXt) {offset = Chunk.writeChunk(datas, offset, chunk);}
		if (this.tEXt != null) for (Chunk chunk : this.tEXt) {offset = Chunk.writeChunk(datas, offset, chunk);}
		if (this.zTXt != null) for (Chunk chunk : this.zTXt) {offset = Chunk.writeChunk(datas, offset, chunk);}
		return datas;
	}
}
