/*
 * Uploads image files in one multipart/form-data request and parses the server's reply. FileUpload
 * reads the saved auth key and CMN from shared preferences, chooses the path by type, builds the
 * whole body in memory with multipart and hands it to HttpUtil.send. Afterwards, parsedData reads
 * a minihompy result and blogParsedData reads a blog result, both from the same stored response.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelridor.minihompy.parser.BlogFileUploadDataSet;
import com.pelridor.minihompy.parser.BlogFileUploadHandler;
import com.pelridor.minihompy.parser.FileUploadDataSet;
import com.pelridor.minihompy.parser.FileUploadHandler;
import com.pelridor.minihompy.parser.ParserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

/*파일 설명 : 사진/다이어리(1), 미니블로그(2)에 올릴 이미지 파일을 서버에 업로드하기 위한 모듈*/
public class HttpUploadUtil {
	public static final int UPLOAD_MINIHOMPY = 1;
	public static final int UPLOAD_BLOG = 2;

	/**
	 * Appears both in the Content-Type header sent by FileUpload and in every delimiter of the
	 * body.
	 */
	private static final String BOUNDARY = "----MinihompyUploadBoundary";

	private HttpResponse m_response;

	/*기능 : 파일을 multipart로 업로드 (인증정보는 로그인 때 저장한 값을 씀)
	 *인수 : Context, 올릴 파일 경로들, 업로드 종류(1=미니홈피, 2=미니블로그), 블로그 아이디(미니블로그일 때)
	 *리턴 : HTTP 상태코드 (파일을 읽을 수 없거나 연결할 수 없으면 500)*/
	public int FileUpload(Context context, String[] filePathes, int type, String mainId){
		SharedPreferences settings = context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		String authKey = settings.getString("authkey", "");

		// Only UPLOAD_BLOG picks the blog path with mainId. Any other type uses the saved CMN and
		// ignores mainId.
		String str_url = (type == UPLOAD_BLOG)
				? HttpUtil.MINIHP_SVC + mainId + "/blog/upload"
				: HttpUtil.MINIHP_SVC + settings.getString("cmn", "") + "/upload";

		byte[] body;
		try {
			body = multipart(filePathes);
		} catch (IOException e) {
			// A file that cannot be opened or read ends the upload before any request is sent, and
			// m_response keeps its earlier value.
			return 500;
		}
		// send is called directly, so no connectivity check runs and the response is not kept for
		// the popup manager.
		m_response = HttpUtil.getInstance().send(HttpUtil.METHOD_POST, str_url, authKey, body, "multipart/form-data; boundary=" + BOUNDARY);
		return HttpUtil.status(m_response);
	}

	/**
	 * Each file becomes one part: a boundary line, a Content-Disposition naming field file and the
	 * file's name, an octet-stream Content-Type, a blank line, the raw bytes and then CRLF. The
	 * closing boundary follows the last part, and an empty array yields only that line.
	 */
	private static byte[] multipart(String[] filePathes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(String path : filePathes){
			File file = new File(path);
			String head = "--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n";
			out.write(head.getBytes("UTF-8"));
			out.write(HttpUtil.readAll(new FileInputStream(file)));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/*기능 : 미니홈피 업로드 결과 파싱
	 *리턴 : 업로드된 파일 정보를 보관하고있는 데이터셋*/
	public FileUploadDataSet parsedData(){
		FileUploadHandler handler = new FileUploadHandler();
		ParserUtil parser = new ParserUtil(handler, m_response.getEntity()); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		parser.parse();
		return handler.GetParsedDataSet();
	}

	/*기능 : 미니블로그 업로드 결과 파싱
	 *리턴 : 업로드된 파일 정보를 보관하고있는 데이터셋*/
	public BlogFileUploadDataSet blogParsedData(){
		BlogFileUploadHandler handler = new BlogFileUploadHandler();
		ParserUtil parser = new ParserUtil(handler, m_response.getEntity()); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		parser.parse();
		return handler.GetParsedDataSet();
	}
}
