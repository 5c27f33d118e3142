/*
 * Extends PNGParser to collect APNG animation chunks while a file is read, then turns them into an
 * APNG whose frames are each a complete single-image PNG. checkChunk runs once per chunk and
 * groups each fcTL with the IDAT or fdAT chunks that follow it; every other chunk goes to the base
 * parser. toAPNG must run after parsing. It first sizes the canvas from IHDR, then merges each
 * group's data into one IDAT chunk and wraps that chunk with IHDR, the extra chunks and IEND.
 */
package com.allerio.apng.parse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 	Portable Network Graphics(PNG)의 구성요소
 * 	시그니처
 * 		싱글 바이트 8개
 * 		137 80 78 71 13 10 26 10
 *  청크 데이터
 * 		데이터 길이 - 데이터 크기, 4
 * 		청크 유형 - 청크 속성, 4
 * 		청크 데이터 - 데이터, 크기만큼
 * 		CRC - 청크 데이터 무결성 확인, 4
 * 
 * acTL, fcTL, IDAT, fdAT 청크를 모아 APNG의 프레임을 만든다.<br>
 * 
 * @brief APNG 형식을 불러오기 위한 파서
 */
public final class APNGParser extends PNGParser {

	/**
	 * Last acTL seen; null for a plain PNG, which leaves the frame and play counts at 0.
	 */
	private Chunk				animControl;
	/**
	 * True when IDAT chunks follow an fcTL, meaning the default image is also animation frame 0.
	 */
	private boolean				firstFrameIsAnimated;
	private List<Chunk>			currentGroup;
	/**
	 * One list per fcTL in file order, with the fcTL first; null until the first fcTL.
	 */
	private List<List<Chunk>>	frameGroups;

	public APNG toAPNG() {
		// Created before any PNGFrame because PNGFrame overwrites IHDR's width and height with
		// each frame's size; reading IHDR here still yields the full canvas size.
		APNG result = new APNG(IHDR, animControl);
		// extraChunks는 IHDR과 IDAT사이에 포함될 요소
		byte[] extraChunks = extraChunks();
		// When the default image is not part of the animation it is kept apart as defaultFrame,
		// which APNG.draw shows for negative indexes. It is built before the loop, so it sees the
		// unmodified IHDR.
		if (!firstFrameIsAnimated) {
			// default image is IDAT
			result.defaultFrame = new PNGFrame(IHDR, null, mergeChunks(IDAT), IEND, extraChunks);
		}
		// A file with no fcTL gives an empty frames array.
		result.frames = new PNGFrame[frameGroups == null ? 0 : frameGroups.size()];
		for (int i = 0; i < result.frames.length; i++) {
			List<Chunk> group = frameGroups.get(i);
			// Removes the fcTL from the stored list, which changes the groups and leaves only data
			// chunks in the list passed on.
			Chunk control = group.remove(0); // fcTL
			// The IDAT chunks of frame 0 carry no sequence number, so they are joined as they are;
			// fdAT data starts with a 4-byte sequence number that must be stripped.
			if (firstFrameIsAnimated && i == 0) {
				// first frame is IDAT
				// IDAT has no sequence number
				result.frames[i] = new PNGFrame(IHDR, control, mergeChunks(group), IEND, extraChunks);
			} else {
				// each sequence were skipped
				result.frames[i] = new PNGFrame(IHDR, control, mergeChunksSkipSequence(group), IEND, extraChunks);
			}
			if (i == 0 && result.frames[i].dispose_op == PNGFrame.APNG_DISPOSE_OP_PREVIOUS) {
				// first frame cannot be disposed "PREVIOUS"
				result.frames[i].dispose_op = PNGFrame.APNG_DISPOSE_OP_BACKGROUND;
			}
			// Total loop time in milliseconds; for example, three frames of 100 ms give 300.
			result.duration += result.frames[i].delay;
		}
		return result;
	}

	/**
	 * 여러 청크의 데이터를 하나의 IDAT 청크로 합치고 CRC를 갱신한다.<br>
	 * @param list {@link Chunk}
	 * @return 결과 {@link Chunk} 
	 */
	private static Chunk mergeChunks(List<Chunk> list) {
		// chunks may have multiple IDAT
		if (list.size() == 1) {
			// A single chunk is returned as the same object, with no copy and no new CRC.
			return list.get(0);
		}
		// 여기저기 잘려있는 IDAT 형식...
		Chunk result = new Chunk();
		// For example, IDAT data of 8192 and 1000 bytes gives one 9192-byte chunk.
		int length = 0;
		for (Chunk id : list) {
			length += id.data.length;
		}
		byte[] data = new byte[length];
		int offset = 0;
		for (Chunk id : list) {
			System.arraycopy(id.data, 0, data, offset, id.data.length);
			offset += id.data.length;
		}
		result.setTag(1229209940); // IDAT
		result.setData(data);
		// setData has already set the length field; the CRC is recomputed over the new tag and
		// data.
		result.updateCRC();
		return result;
	}

	/**
	 * fdAT(Frame Data Chunk) 청크들의 데이터를<br>
	 * 시퀀스 넘버(4바이트)를 빼고 하나의 IDAT 청크로 합친다.<br>
	 * @param list fdAT 청크 목록
	 * @return 결과 {@link Chunk}
	 */
	private static Chunk mergeChunksSkipSequence(List<Chunk> list) {
		// chunks may have multiple fdAT
		if (list.size() == 1) {
			// The lone chunk is changed in place: its data loses the first 4 bytes, its tag
			// becomes IDAT and its CRC is recomputed.
			Chunk unique = list.get(0);
			byte[] data = new byte[unique.data.length - 4];
			System.arraycopy(unique.data, 4, data, 0, data.length);
			unique.setTag(1229209940); // IDAT
			unique.setData(data);
			unique.updateCRC();
			return unique;
		}
		Chunk result = new Chunk();
		int length = 0;
		for (Chunk fd : list) {
			// For example, fdAT data lengths of 104 and 54 give 100 + 50 = 150 bytes.
			length += (fd.data.length - 4); // exclude sequence
		}
		byte[] data = new byte[length];
		int offset = 0;
		for (Chunk fd : list) {
			System.arraycopy(fd.data, 4, data, offset, fd.data.length - 4);
			offset += (fd.data.length - 4);
		}
		result.setTag(1229209940); // IDAT
		result.setData(data);
		result.updateCRC();
		return result;
	}

	/**
	 * acTL, fcTL, fdAT 청크와 fcTL 뒤의 IDAT 청크를 모은다.<br>
	 * 나머지 청크는 {@link PNGParser}가 처리한다.<br>
	 * @throws IOException fcTL 없이 fdAT가 나온 경우
	 */
	@Override
	protected void checkChunk(Chunk chunk) throws IOException {
		switch (chunk.tag()) {
		case 1633899596: // acTL
			animControl = chunk;
			break;
		case 1717785676: // fcTL
			// Each fcTL opens a new group, and later data chunks attach to the most recent one.
			currentGroup = new ArrayList<Chunk>();
			currentGroup.add(chunk);
			if (frameGroups == null) {
				frameGroups = new ArrayList<List<Chunk>>();
			}
			frameGroups.add(currentGroup);
			break;
		case 1229209940: // IDAT
			// An IDAT before any fcTL is an ordinary image handled by the base class; after an
			// fcTL it becomes frame data.
			if (currentGroup != null) {
				// first frame IDAT must each follow fcTL
				firstFrameIsAnimated = true;
				currentGroup.add(chunk); // IDAT
			} else {
				super.checkChunk(chunk); // 일반 IDAT 처리
			}
			break;
		case 1717846356: // fdAT
			// fdAT 앞에는 fcTL이 나와야 한다.
			if (currentGroup == null) {
				throw new IOException("Wrong Format - no fcTL for fdAT");
			}
			currentGroup.add(chunk); // 나머지 프레임은 이렇게 처리함.
			break;
		default:
			super.checkChunk(chunk);
			break;
		}
	}



}
