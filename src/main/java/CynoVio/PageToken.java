package CynoVio;

/**
 * The paging token a reader leaves in rows@next: "folder ids|next url|position|stop flag", where
 * the folder ids are a comma-separated queue of "depth:folderId".
 */
public class PageToken
{
	public String folderIds = "";
	public String url = "";
	public String position = "";
	public boolean stopped;
	public boolean fullPage;

	// Without keepStoppedUrl, a token marked StopPagination gives no URL to continue from.
	public static PageToken parse(String token, boolean keepStoppedUrl)
	{
		PageToken next = new PageToken();
		String[] parts = Util.split(token == null ? "" : token, "|");
		next.folderIds = parts[0];
		next.url = parts.length > 1 ? parts[1] : "";
		next.position = parts.length > 2 ? parts[2] : "";
		next.stopped = parts.length > 3 && parts[3].equals("StopPagination");
		next.fullPage = parts.length > 4 && parts[4].equals("FullPage");
		if (next.stopped && !keepStoppedUrl)
		{
			next.url = "";
		}
		return next;
	}
}
