package include;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Posts a form to the company server and returns the reply body as text. The request runs on its
 * own thread and is joined, so callers on the UI thread work too. Any failure throws.
 */
public class CustomHTTPClient {
	public static String executeHttpPost(final String url, final ArrayList<NameValuePair> postParameters) throws Exception
	{
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Plain http only: the server links are http, and leaving the TLS factories out keeps
				// clear of the older org.apache.http classes that Android itself carries.
				CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
				try {
					HttpPost request = new HttpPost(url);
					request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
					HttpResponse response = client.execute(request);
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				} finally {
					client.close();
				}
			}
		});
		new Thread(task).start();
		try {
			return task.get();
		} catch (java.util.concurrent.ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
