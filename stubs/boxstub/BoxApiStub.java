/*
 * Serves an in-memory tree of Box objects over a local JDK HttpServer. handle parses the path and
 * query and routes GETs to get and DELETEs to delete, turning a Failure into a JSON error with its
 * status. Deletes change the shared JSONObject inside the synchronized handler, so later requests
 * see the change.
 */
package boxstub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in of the Box API for the tests and the example: not Box's server. It keeps Box objects
 * in memory, seeded from a JSON data file, and answers the paths the driver builds under /2.0:
 * paged lists, items by id, folder items with their path_collection, search, the sub-lists kept
 * inside their parent objects, DELETE, and Box's error body for an unknown id.
 */
public class BoxApiStub
{
	private static final Set<String> SUB_LISTS = Set.of("versions", "metadata", "comments", "tasks", "assignments", "memberships", "collaborations", "item_ids");

	private final JSONObject data;
	private final HttpServer server;

	public BoxApiStub(JSONObject data, int port) throws IOException
	{
		this.data = data;
		System.setProperty("sun.net.httpserver.nodelay", "true");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/2.0/", this::handle);
		server.start();
	}

	public static JSONObject load(Path file) throws IOException
	{
		return new JSONObject(Files.readString(file));
	}

	public String url()
	{
		return "http://localhost:" + server.getAddress().getPort() + "/2.0";
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path file = Path.of(args.length > 1 ? args[1] : "stubs/box-data.json");
		System.out.println("Box API stand-in at " + new BoxApiStub(load(file), port).url());
	}

	private static class Failure extends Exception
	{
		final int status;
		final String code;

		Failure(int status, String code, String message)
		{
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	private static Failure notFound()
	{
		return new Failure(404, "not_found", "Could not find the specified resource");
	}

	/**
	 * Box rejects a request without a valid bearer token with 401, but this stub checks no
	 * Authorization header.
	 */
	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath().substring("/2.0/".length());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		int status = 200;
		String body;
		try
		{
			String[] segments = path.split("/");
			if (exchange.getRequestMethod().equals("DELETE"))
			{
				delete(segments, query);
				status = 204;
				body = "";
			}
			else
			{
				body = get(segments, query, exchange.getRequestHeaders().getFirst("BoxApi")).toString();
			}
		}
		catch (Failure f)
		{
			status = f.status;
			body = new JSONObject().put("type", "error").put("status", f.status).put("code", f.code).put("message", f.getMessage()).toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private Object get(String[] s, Map<String, String> query, String boxApi) throws Failure
	{
		String first = s[0];
		if (s.length == 1 && first.equals("search"))
		{
			return page(search(query), query);
		}
		if (s.length == 1 && first.equals("shared_items"))
		{
			String link = boxApi == null ? "" : boxApi.replaceFirst("^shared_link=", "");
			for (JSONObject item : items())
			{
				if (item.has("shared_link") && link.equals(item.getJSONObject("shared_link").optString("url")))
				{
					return withPath(item);
				}
			}
			throw notFound();
		}
		if (s.length == 1 && first.equals("collaborations"))
		{
			return page(filter(all("collaboration"), o -> o.optString("status").equals(query.get("status"))), query);
		}
		if (s.length == 1)
		{
			if (!data.has(first))
			{
				throw notFound();
			}
			JSONArray list = data.getJSONArray(first);
			if (first.equals("events") && query.containsKey("stream_type") && !query.get("stream_type").equals("all"))
			{
				list = filter(list, o -> o.optString("stream_type").equals(query.get("stream_type")));
			}
			return page(list, query);
		}
		if (first.equals("folders") && s[1].equals("trash"))
		{
			return page(filter(new JSONArray(items()), o -> o.has("trashed_at")), query);
		}
		if (first.equals("metadata_templates") && (s[1].equals("enterprise") || s[1].equals("global")))
		{
			return page(filter(data.getJSONArray("metadata_templates"), o -> o.optString("scope").equals(s[1])), query);
		}
		JSONObject parent = find(type(first), s[1]);
		if (parent.has("trashed_at"))
		{
			throw notFound();
		}
		if (s.length == 2)
		{
			return withPath(parent);
		}
		String sub = s[2];
		if (sub.equals("items"))
		{
			JSONArray children = new JSONArray();
			if (first.equals("collections"))
			{
				for (Object id : parent.getJSONArray("item_ids"))
				{
					children.put(withPath(find(null, (String) id)));
				}
				return page(children, query);
			}
			// Box's order: folders, then files, then web links, each in the data's order.
			for (String type : List.of("folder", "file", "web_link"))
			{
				for (JSONObject item : items())
				{
					if (!item.has("trashed_at") && s[1].equals(parentId(item)) && type.equals(item.optString("type")))
					{
						children.put(withPath(item));
					}
				}
			}
			return page(children, query);
		}
		if (sub.equals("metadata"))
		{
			JSONArray instances = parent.optJSONArray("metadata") == null ? new JSONArray() : parent.getJSONArray("metadata");
			if (s.length == 5)
			{
				for (Object instance : instances)
				{
					JSONObject o = (JSONObject) instance;
					if (o.optString("$scope").equals(s[3]) && o.optString("$template").equals(s[4]))
					{
						return o;
					}
				}
				throw notFound();
			}
			return new JSONObject().put("entries", instances).put("limit", 100);
		}
		if (first.equals("users") && sub.equals("memberships"))
		{
			return page(filter(all("group_membership"), o -> o.getJSONObject("user").optString("id").equals(s[1])), query);
		}
		if (first.equals("groups") && sub.equals("collaborations"))
		{
			return page(filter(all("collaboration"), o -> o.getJSONObject("accessible_by").optString("id").equals(s[1])), query);
		}
		return page(parent.optJSONArray(sub) == null ? new JSONArray() : parent.getJSONArray(sub), query);
	}

	private void delete(String[] s, Map<String, String> query) throws Failure
	{
		if (s[0].equals("metadata_templates") && s.length == 4)
		{
			for (JSONObject template : all("metadata_template"))
			{
				if (template.optString("scope").equals(s[1]) && template.optString("templateKey").equals(s[2]))
				{
					remove(template);
					return;
				}
			}
			throw notFound();
		}
		JSONObject target = find(type(s[0]), s[1]);
		boolean isItem = Set.of("folder", "file", "web_link").contains(target.optString("type"));
		if (s.length == 3 && s[2].equals("trash"))
		{
			if (!target.has("trashed_at"))
			{
				throw notFound();
			}
			remove(target);
		}
		else if (isItem)
		{
			if (target.has("trashed_at"))
			{
				throw notFound();
			}
			List<JSONObject> children = new ArrayList<JSONObject>();
			for (JSONObject item : items())
			{
				if (!item.has("trashed_at") && target.getString("id").equals(parentId(item)))
				{
					children.add(item);
				}
			}
			if (!children.isEmpty() && !"true".equals(query.get("recursive")))
			{
				throw new Failure(400, "folder_not_empty", "The folder is not empty");
			}
			trash(target);
		}
		else
		{
			remove(target);
		}
	}

	// Moves an item and everything below it to the trash.
	private void trash(JSONObject item)
	{
		for (JSONObject child : items())
		{
			if (!child.has("trashed_at") && item.getString("id").equals(parentId(child)))
			{
				trash(child);
			}
		}
		// Box sets trashed_at to the time the item was trashed, but this stub writes the same
		// fixed value for every item.
		item.put("trashed_at", "2026-12-01T00:00:00-08:00").put("item_status", "trashed");
	}

	private JSONArray search(Map<String, String> query)
	{
		String term = query.getOrDefault("query", "").toLowerCase();
		boolean trashed = "trashed_only".equals(query.get("trash_content"));
		JSONArray found = new JSONArray();
		for (JSONObject item : items())
		{
			boolean under = !query.containsKey("ancestor_folder_ids") || ancestors(item).contains(query.get("ancestor_folder_ids"));
			// Box search also matches descriptions and file content, but this stub matches only a
			// case-insensitive substring of the name.
			if (item.optString("name").toLowerCase().contains(term) && item.has("trashed_at") == trashed && under
					&& (!query.containsKey("type") || item.optString("type").equals(query.get("type"))) && !item.optString("id").equals("0"))
			{
				found.put(withPath(item));
			}
		}
		return found;
	}

	/**
	 * Only offset paging is supported: a marker or usemarker parameter, which Box accepts on some
	 * list endpoints, is ignored, and no next_marker is returned.
	 */
	private static JSONObject page(JSONArray list, Map<String, String> query)
	{
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
		JSONArray entries = new JSONArray();
		for (int i = offset; i < Math.min(list.length(), offset + limit); i++)
		{
			entries.put(list.get(i) instanceof JSONObject ? strip(list.getJSONObject(i)) : list.get(i));
		}
		return new JSONObject().put("total_count", list.length()).put("offset", offset).put("limit", limit).put("entries", entries);
	}

	// A copy without the sub-lists the stand-in keeps inside the object.
	private static JSONObject strip(JSONObject object)
	{
		JSONObject copy = new JSONObject(object.toMap());
		for (String key : SUB_LISTS)
		{
			copy.remove(key);
		}
		return copy;
	}

	private static String parentId(JSONObject item)
	{
		return item.has("parent") ? item.getJSONObject("parent").optString("id") : null;
	}

	private List<String> ancestors(JSONObject item)
	{
		List<String> ids = new ArrayList<String>();
		for (String id = parentId(item); id != null; id = parentId(find(id)))
		{
			ids.add(0, id);
		}
		return ids;
	}

	private JSONObject find(String id)
	{
		for (JSONObject item : items())
		{
			if (item.optString("id").equals(id))
			{
				return item;
			}
		}
		return new JSONObject();
	}

	// An item with its path_collection: the folders from the root down to its parent.
	private JSONObject withPath(JSONObject item)
	{
		JSONObject copy = strip(item);
		if (item.has("parent") || item.optString("id").equals("0") && item.optString("type").equals("folder"))
		{
			JSONArray entries = new JSONArray();
			for (String id : ancestors(item))
			{
				JSONObject folder = find(id);
				entries.put(new JSONObject().put("type", "folder").put("id", id).put("name", folder.optString("name")));
			}
			copy.put("path_collection", new JSONObject().put("total_count", entries.length()).put("entries", entries));
		}
		return copy;
	}

	private List<JSONObject> items()
	{
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object item : data.getJSONArray("items"))
		{
			items.add((JSONObject) item);
		}
		return items;
	}

	private static String type(String plural)
	{
		return plural.equals("legal_hold_policies") ? "legal_hold_policy" : plural.replaceAll("s$", "");
	}

	private JSONObject find(String type, String id) throws Failure
	{
		for (JSONObject o : all(type))
		{
			if (id.equals(o.optString("id")))
			{
				return o;
			}
		}
		throw notFound();
	}

	// Every object of a type (any type for null) that stands in a list of the data, at any depth.
	private List<JSONObject> all(String type)
	{
		List<JSONObject> found = new ArrayList<JSONObject>();
		collect(data, type, found);
		return found;
	}

	private static void collect(JSONObject object, String type, List<JSONObject> found)
	{
		for (String key : object.keySet())
		{
			JSONArray list = object.optJSONArray(key);
			for (int i = 0; list != null && i < list.length(); i++)
			{
				JSONObject element = list.optJSONObject(i);
				if (element != null)
				{
					if (type == null || type.equals(element.optString("type")))
					{
						found.add(element);
					}
					collect(element, type, found);
				}
			}
		}
	}

	private void remove(JSONObject target)
	{
		removeFrom(data, target);
	}

	private static boolean removeFrom(JSONObject object, JSONObject target)
	{
		for (String key : object.keySet())
		{
			JSONArray list = object.optJSONArray(key);
			for (int i = 0; list != null && i < list.length(); i++)
			{
				JSONObject element = list.optJSONObject(i);
				if (element == target)
				{
					list.remove(i);
					return true;
				}
				if (element != null && removeFrom(element, target))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static JSONArray filter(Object list, java.util.function.Predicate<JSONObject> keep)
	{
		JSONArray kept = new JSONArray();
		for (Object o : list instanceof JSONArray ? ((JSONArray) list).toList() : (List<?>) list)
		{
			JSONObject object = o instanceof JSONObject ? (JSONObject) o : new JSONObject((Map<?, ?>) o);
			if (keep.test(object))
			{
				kept.put(object);
			}
		}
		return kept;
	}
}
