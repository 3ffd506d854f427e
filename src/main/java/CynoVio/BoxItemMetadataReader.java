/*
 * Reads Box tables through a ResponseParser, passing this reader as the callback so each parsed
 * record arrives in onRecord. Plain tables are written as records arrive. Folder, file, bookmark
 * and collection-view tables are gathered into items and folders. These are optionally walked
 * folder by folder down to a depth limit and written at the end of read. Paging state between
 * calls travels in the "rows@next" context value as pending folder ids, next URL, offset and a
 * stop flag. The shared config is rewritten before every request, so url, repeatElementXpath and
 * recurring must be set before each execute or fetch.
 */
package CynoVio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/*************************************************************************/
/**
 * Class: BoxItemMetadataReader.java
 * <p>
 * This class reads data from Box.
 * 
 * <P>
 */
public class BoxItemMetadataReader extends AbstractReader implements DataReader, RecordCallback {
	/**
	 * Matching collection records are held here until read has finished paging and recursion, and
	 * only then written.
	 */
	private Vector<DataRecord> items = new Vector<DataRecord>();
	private Vector<DataRecord> folders = new Vector<DataRecord>();
	/**
	 * Queued subfolders, each stored as "depth:id", for example "2:12345". The queue is restored
	 * from the rows@next token and saved back into it.
	 */
	private Vector<String> pendingFolderIds = new Vector<String>();
	private int itemCount = 0;

	private boolean hasFolders = false;
	private boolean isCollection = false;
	private boolean isRecursive = false;
	private boolean isFirstPage = true;
	private boolean reachedEnd = false;
	private String currentUrl = "";
	private String nextUrl = "";
	/**
	 * Stays -1 until a folder is queued or resumed, so the folderDepth < maxDepth check in read
	 * passes on a fresh start.
	 */
	private int folderDepth = -1;
	private int maxDepth;
	private int pageSize = 100;
	/**
	 * Full-page mode, set from the token or by a search, turns recursion off and makes the page
	 * size default to 30.
	 */
	private boolean fullPage = false;
	
	private boolean includeCustomFields;
	private ArrayList<DynamicFieldTemplate> dynamicFields;

	private boolean userEvents;
	private boolean fileMetadata;
	private boolean collectionView;

	/*************************************************************************/
	/**
	 * Function: read()
	 * <p>
	 * This function reads data from Box.
	 * 
	 * @param state
	 *            the ReadState object
	 * @throws ContextException
	 *             if there is a problem.
	 */
	@Override
	public void read(ReadState state) throws ContextException {
		init(state);
		String resultsSoFar = "0";

		if (Util.equalsIgnoreCase(tableName, "RecentItems")) {
			session.setRecentItems(true);
		}

		includeCustomFields = Util.parseBoolean(config.get("IncludeCustomFields"), false);
		Integer limit = ((SelectQuery) statement.getQuery()).getLimit();
		// A limit of -1 means no limit, which keeps the default of 100.
		pageSize = limit != -1 ? limit : pageSize;

		if (config == null) {
			throw ErrorFactory.create("Unable to read input.");
		}

		if (Util.isEmpty(tableName)) {
			throw ErrorFactory.create("An unexpected error occurred, please try again later.");
		}

		userEvents = Util.equalsIgnoreCase(tableName, "UserEvents");
		fileMetadata = Util.equalsIgnoreCase(tableName, "FileMetadataInstances");
		
		collectionView = Util.toBoolean(tableInfo.get("other:isCollectionView"), false);
		Hashtable<String, String> tableProperties = collectionView ? BoxTables.getCollectionProperties() : BoxTables.getTableProperties(Util.normalize(tableName));
		// set searchtable to true only on special tables

		if (Util.parseBoolean(tableProperties.get("SearchTable"), false)) {
			session.setSearchTable(true);
		}
		session.setSearchCriteria(tableProperties.get("SearchTableCrit"));
		maxDepth = Util.parseInt(settings.get("DirectoryRetrievalDepth"), 5);
		maxDepth = maxDepth < 0 ? 5 : maxDepth;
		// maxDepth is one more than the setting, so a setting of 2 gives 3; a negative setting
		// falls back to 5, which becomes 6.
		maxDepth++;
		
		hasFolders = Util.equalsIgnoreCase(tableName, "folders") || Util.equalsIgnoreCase(tableName, "files") || Util.equalsIgnoreCase(tableName, "bookmarks");
		isCollection = hasFolders || collectionView;

		if (!Util.isEmpty(context.getValue("rows@next"))) {
			session.getBaseUrl();
			PageToken next = PageToken.parse(context.getValue("rows@next"), true);
			if (isCollection) {
				pendingFolderIds = Util.toVector(Util.tokenize(next.folderIds, true, ","));
				// Continues at the saved URL unless it was marked stopped. Otherwise the first
				// queued folder id replaces the id between /folders/ and /items in the base URL.
				// For example, ".../folders/0/items" with "2:99" becomes ".../folders/99/items",
				// at depth 2.
				if (!Util.isEmpty(next.url) && !next.stopped) {
					currentUrl = next.url;
				} else if (!Util.isEmpty(next.folderIds)) {
					currentUrl = session.getBaseUrl();
					config.set("recurring", "true");
					String[] depthAndId = Util.split(pendingFolderIds.get(0), ":");
					folderDepth = Util.parseInt(depthAndId[0], -1);
					currentUrl = new RegexReplacer("(?<=/folders/)(\\w+)(?=/items)").on(currentUrl).replace(depthAndId[1]);
					pendingFolderIds.remove(0);
				}
			} else {
				// Non-collection tables resume from the saved row position and URL alone.
				resultsSoFar = next.position;
				currentUrl = next.url;
			}
			fullPage = next.fullPage;
		} else {
			currentUrl = session.getBaseUrl();
			// For fileversions without a fileid in the parsed condition, the right-hand value of a
			// simple comparison in the where clause is used as the fileid parameter.
			if (Util.equalsIgnoreCase("fileversions", tableName)
					&& Util.isEmpty(FieldHelper.getConditionValue((Expression) statement.getQuery().getCondition(), "fileid"))
					&& ((QueryObject) context.getObject("query")).getWhere().getCondition() instanceof Comparison) {
				String fileId = (String) ((Comparison) ((QueryObject) context.getObject("query")).getWhere().getCondition()).getRight().getValue().getObject();
				params.add(new String[] {"fileid", fileId});
			}
		}

		if (!fullPage && session.isSearch()) {
			fullPage = true;
		}

		if (fullPage) {
			pageSize = limit != -1 ? limit : 30;
		}

		if (folderDepth < maxDepth) {
			// Recursion applies only to collection tables with no search term and outside
			// full-page mode.
			isRecursive = isCollection && Util.isEmpty(session.searchTerm) && !fullPage;

			if (session.hasCriteria()) {
				config.set("hasCriteria", "true");
			}

			// File metadata uses "/json/entries" unless both the scope and template conditions are
			// given, in which case it uses "/json". All other tables use getRepeatXpath.
			String repeatXpath = (fileMetadata && (Util.isEmpty(FieldHelper.getConditionValue((Expression) statement.getQuery().getCondition(), "scope")) || Util.isEmpty(FieldHelper.getConditionValue((Expression) statement.getQuery().getCondition(), "template")))) ? "/json/entries" : (fileMetadata ? "/json" : getRepeatXpath(session.isById()));

			setRepeatElement(repeatXpath);
			config.set("query:table", tableName);
			config.set("repeatElementXpath", repeatXpath);
			config.set("url", currentUrl);
			config.set("resultsSoFar", resultsSoFar);
			config.set("limit", limit.toString());
			config.set("requesttype", "GET");

			if (includeDisplayNames) {
				config.set("subRepeatElement", Util.defaultIfEmpty(session.isById() ? config.get("subxpathbyid") : config.get("subxpath"), "/json"));
			}

			// With no URL, no request is made and nothing is written.
			if (Util.isEmpty(currentUrl)) {
				return;
			}
			
			if (includeCustomFields) {
				dynamicFields = collectDynamicFields();
			}

			if (!Util.isEmpty(session.getSharedLink())) {
				config.set("SharedLink", session.getSharedLink());
			}
			
			config.set("AsUserId", session.getAsUserId());

			// The first request; onRecord may collect items, queue folders and set nextUrl during
			// this call.
			context.execute(new ResponseParser(), config, this);

			if (isCollection) {
				if (items.size() == 0) {
					// While nothing has matched yet, further pages are followed for as long as
					// updatePaging keeps setting nextUrl.
					while (!Util.isEmpty(nextUrl)) {
						config.set("url", nextUrl);
						config.set("repeatElementXpath", getRepeatXpath(session.isById()));
						config.set("recurring", "true");
						nextUrl = "";
						context.execute(new ResponseParser(), config, this);
					}
					// Then queued folders are drained one per pass until an item matches or the
					// queue is empty. A pending nextUrl is fetched before the next queued folder
					// is taken.
					while (items.size() == 0 && pendingFolderIds.size() != 0) {
						if (Util.isEmpty(nextUrl)) {
							currentUrl = session.getBaseUrl();
							currentUrl = new RegexReplacer("(?<=/folders/)(\\w+)(?=/items)").on(currentUrl).replace(Util.split(pendingFolderIds.get(0), ":")[1]);
							folderDepth = Util.parseInt(Util.split(pendingFolderIds.get(0), ":")[0], 1);
							pendingFolderIds.remove(0);
							// Once folders have been collected and the depth is within maxDepth,
							// the entry is dequeued without a request.
							if (folderDepth <= maxDepth && !this.folders.isEmpty()) {
								continue;
							}
						} else {
							currentUrl = nextUrl;
							nextUrl = "";
						}

						config.set("url", currentUrl);
						config.set("repeatElementXpath", getRepeatXpath(session.isById()));
						config.set("recurring", "true");
						context.execute(new ResponseParser(), config, this);
					}
				}

				// Custom metadata is appended only when it was requested and the table supports
				// custom fields or is a collection view.
				boolean appendDynamicColumns = includeCustomFields && (BoxTables.supportsCustomFields(tableName) || collectionView);
				if (items.size() > 0) {
					for (DataRecord ritem : items) {
						// Items nested deeper than maxDepth are dropped; for example, maxDepth 3
						// and a path count of 4 skips the item. A missing count counts as 1.
						if (maxDepth < Util.parseInt(ritem.get("path_collection_total_count"), 1)) {
							continue;
						}
						DataRecord result = context.currentRecord();
						result.setValues(ritem.getValues());
						result.setIndex(ritem.getIndex());
						if (appendDynamicColumns) {
							copyDynamicMetadata(ritem, result, dynamicFields);
						}
						writeParams(params);
						context.writeRecord();
					}
				}

				if (this.folders.size() > 0 && folderDepth <= maxDepth) {
					for (DataRecord ritem : this.folders) {
						DataRecord result = context.currentRecord();
						result.setValues(ritem.getValues());
						result.setIndex(ritem.getIndex());
						if (appendDynamicColumns) {
							copyDynamicMetadata(ritem, result, dynamicFields);
						}
						writeParams(params);
						context.writeRecord();
					}
				}
			}
		}
	}

	/**
	 * Fetches the metadata instances of one file or folder, reusing and overwriting the shared
	 * config. Each key not starting with "$" is given to the first template that matches its
	 * scope, template and key; null values leave the field unset. Records without an id are left
	 * unchanged.
	 */
	private void copyDynamicMetadata(DataRecord ritem, DataRecord result, ArrayList<DynamicFieldTemplate> dynamicFields) throws ContextException {
		String itemId = ritem.get("id");
		if (itemId != null) {
			config.set("requesttype", "GET");
			config.set("repeatElementXpath", "/json/entries");
			String type = Util.equalsIgnoreCase(ritem.get("type"), "folder") ? "folders" : "files";
			config.set("url", BoxSession.apiRoot(settings) + "/" + type + "/" + itemId + "/metadata");
			for (DataRecord metadata : context.fetch(new ResponseParser(), config)) {
				String scope = metadata.get("$scope");
				String template = metadata.get("$template");
				for (String key : metadata.keys()) {
					if (key.startsWith("$")) {
						continue;
					}
					for (DynamicFieldTemplate dynamicField : dynamicFields) {
						if (dynamicField.matches(scope, template, key)) {
							String fieldValue = metadata.get(key);
							if (fieldValue != null) {
								result.put(dynamicField.fieldName, fieldValue);
							}
							break;
						}
					}
				}
			}
		}
	}

	/*************************************************************************/
	/**
	 * FUNCTION: BoxItemMetadataReader::onRecord()
	 * <p>
	 * Handles one record returned by Box: collects items and folders for
	 * collection tables and writes the output rows.
	 * 
	 * @param item
	 *            the record read
	 * @throws ContextException
	 *             if there is a problem with the reading.
	 */
	@Override
	public void onRecord(DataRecord item) throws ContextException {
		if (includeDisplayNames)
			context.setValue("FieldsDisplayName", item.get("fields_displayname"));

		// For UserEvents, a missing SourceId and SourceType are filled from source_item_*, or from
		// the dupe: copy when that value is empty.
		if (userEvents && Util.isEmpty(item.get("SourceId"))) {
			context.setValue("SourceId", Util.defaultIfEmpty(item.get("source_item_id"), item.get("dupe:source_item_id")));
			context.setValue("SourceType", Util.defaultIfEmpty(item.get("source_item_type"), item.get("dupe:source_item_type")));
		}

		if (isCollection) {
			// Clearing isFirstPage here keeps collection records out of the write block below;
			// read writes them instead.
			isFirstPage = false;
			itemCount++;

			boolean folderOnly = collectionView && Util.equalsIgnoreCase(item.get("type"), "folder");
			boolean fileOnly = collectionView && Util.equalsIgnoreCase(item.get("type"), "file");
			// A record is kept as an item in three cases: its type plus "s" names the table (type
			// "file" in table "files"), its type equals the BoxItemType setting, or it is a file
			// in a collection view. In a collection view, folders go to the folders list.
			boolean all = Util.equalsIgnoreCase(tableName, item.get("type") + "s") || Util.equalsIgnoreCase(config.get("BoxItemType"), item.get("type")) || fileOnly;

			if (all || folderOnly) {
				buildPath(item.getIndex(), item);
			}

			if (all) {
				items.add(item);
			} else if (folderOnly) {
				folders.add(item);
			}

			// Paging totals come from the first value of total_count and offset; each is -1 when
			// it is missing.
			int totalEntries = Util.parseInt(item.getAt("total_count", 0), -1);
			int currentPosition = Util.parseInt(item.getAt("offset", 0), -1);

			// During recurring requests, a record with status 404 is kept but does not change
			// paging state.
			if (!Util.isEmpty(config.get("recurring")) && Util.equalsIgnoreCase(item.get("status"), "404")) {
				return;
			}

			updatePaging(item, all, folderOnly, totalEntries, currentPosition);
		}

		if (isFirstPage) {
			writeParams(params);
			// Non-metadata tables copy "$Id" into "Id" before column names are applied.
			if (!fileMetadata && !Util.isEmpty(item.get("$Id"))) {
				item.put("Id", item.get("$Id"));
			}

			if (!fileMetadata) {
				FieldHelper.applyNames(item.getIndex(), columnSet, "other:internalname");
				context.writeRecord();
			} else {
				writeMetadataRow(item);
			}
		}
	}
	
	/**
	 * Computes the next page URL, queues subfolders and saves the rows@next token. With total 250,
	 * offset 100 and page size 100, more results remain, so the next URL gets offset 200. When no
	 * more results remain and the saved URL equals the current one, paging has reached its end.
	 */
	private void updatePaging(DataRecord item, boolean allResults, boolean folderResults, int totalEntries, int currentPosition) throws ContextException {
		int queryOffset = getOffset();
		String next = getNextUrl();
		boolean hasMoreResults = totalEntries > currentPosition + pageSize;
		
		if (hasMoreResults) {
			next = withOffset(currentUrl, currentPosition + pageSize);
		} else if (Util.equalsIgnoreCase(next, currentUrl)) {
			reachedEnd = true;
		}

		// In recursive mode each folder is queued with the depth given by its path count, unless
		// it is at maxDepth or the query is by id.
		if (Util.equalsIgnoreCase(item.get("type"), "folder") && isRecursive) {
			folderDepth = Util.parseInt(item.get("path_collection_total_count"), 1);
			if (folderDepth < maxDepth && !session.isById()) {
				pendingFolderIds.add(folderDepth + ":" + item.get("id"));
			}
		}

		if (allResults || folderResults) {
			// The token is written when folders are queued, paging has ended, or the read is not
			// recursive. For example, pending "2:55,2:56", URL U and offset 0 give
			// "2:55,2:56|U|0|"; after the end the last part is "|StopPagination".
			if (!pendingFolderIds.isEmpty() || reachedEnd || !isRecursive) {
				// folder ids|next url|offset|stop flag
				String rowsNext = Util.format("{0}|{1}|{2}{3}{4}", new String[] {joinIds(pendingFolderIds), next, Util.asString(queryOffset), reachedEnd ? "|StopPagination" : "|", ""});
				context.setValue("rows@next", rowsNext);
			}
		}

		// nextUrl is set only when no item has matched yet and there are queued folders or the
		// read is not recursive. The item count must also hit a multiple of the page size or the
		// total.
		boolean nextPage = itemCount % pageSize == 0;
		if (!reachedEnd) {
			if ((nextPage || itemCount == totalEntries) && (!pendingFolderIds.isEmpty() || !isRecursive) && items.isEmpty()) {
				nextUrl = next;
			}
		}
	}

	/**
	 * Reads the position field of the saved token, or 0 when there is no token or position.
	 */
	private int getOffset() throws ContextException {
		int storedOffset = 0;
		String rowsNext = context.getValue("rows@next");
		if (!Util.isEmpty(rowsNext)) {
			PageToken next = PageToken.parse(rowsNext, false);
			String position = next.position;
			if (!Util.isEmpty(position)) {
				storedOffset = Util.parseInt(position, 0);
			}
		}
		return storedOffset;
	}

	/**
	 * Returns "" once the end has been reached, so no further page is requested.
	 */
	private String getNextUrl() throws ContextException {
		String nextUrl = "";
		String rowsNext = context.getValue("rows@next");
		if (!Util.isEmpty(rowsNext) && !reachedEnd) {
			nextUrl = PageToken.parse(rowsNext, false).url;
		}
		return nextUrl;
	}

	/**
	 * Writes one row per user field, in sorted field-name order. Each row carries the field name
	 * and value, the system values and fileid. For example, fields "dept" and "level" give two
	 * rows. With no user fields, a single row holds only the system values.
	 */
	private void writeMetadataRow(DataRecord item) throws ContextException {
		String[] metadataFieldNames = new String[] {"Id", "Template", "Parent", "Scope", "Version", "CanEdit", "Type", "TypeVersion"};
		DataRecord metadata = context.createRecord();
		Util.copyRecord(item, metadata, true);

		Hashtable<String, String> systemValues = new Hashtable<String, String>();
		for (int i = 0; i < metadataFieldNames.length; i++) {
			// For example, a value under "$Template" is stored under the key "template".
			if (!Util.isEmpty(metadata.get("$" + metadataFieldNames[i]))) {
				systemValues.put(metadataFieldNames[i].toLowerCase(), metadata.get("$" + metadataFieldNames[i]));
			}
		}
		// Case-sensitive only after the system values are read, as they arrive as "$id", "$canEdit", ...
		metadata.setCaseSensitive(true);

		String[] fieldNames = metadata.keys();
		Arrays.sort(fieldNames);
		boolean wroteUserField = false;

		for (int i = 0; i < fieldNames.length; i++) {
			if (isUserField(fieldNames[i], systemValues, metadata)) {
				wroteUserField = true;
				context.setValue("UserDefinedFieldName", fieldNames[i]);
				context.setValue("UserDefinedFieldValue", metadata.get(fieldNames[i]));
				for (int j = 0; j < metadataFieldNames.length; j++) {
					context.setValue(metadataFieldNames[j], systemValues.get(metadataFieldNames[j].toLowerCase()));
				}
				context.setValue("fileid",  metadata.get("fileid"));
				context.writeRecord();
				// The record and context values are cleared after each write so one field's values
				// do not carry into the next row.
				context.currentRecord().remove("*");
				context.clear("*");
			}
		}

		if (!wroteUserField) {
			for (int i = 0; i < metadataFieldNames.length; i++) {
				context.setValue(metadataFieldNames[i], systemValues.get(metadataFieldNames[i].toLowerCase()));
			}
			context.setValue("fileid",  metadata.get("fileid"));
			context.writeRecord();
		}

		systemValues.clear();
	}

	/**
	 * Fields with null values are not user fields. Neither is "_op" holding boxadoSelect, nor a
	 * "$" field already captured as a system value, nor fileid.
	 */
	private boolean isUserField(String fieldName, Hashtable<String, String> systemValues, DataRecord record) throws ContextException {
		if (record.get(fieldName) == null) {
			return false;
		} else if (Util.equalsIgnoreCase("_op", fieldName) && Util.equalsIgnoreCase("boxadoSelect", record.get(fieldName))) {
			return false;
		} else if (fieldName.startsWith("$") && systemValues.containsKey(fieldName.substring(1).toLowerCase())) {
			return false;
		} else if (fieldName.equalsIgnoreCase("fileid")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Replaces the value of an existing offset parameter and keeps the other parameters in order.
	 * For example, "/folders/0/items?limit=100&offset=0" with offset 200 becomes
	 * "/folders/0/items?limit=100&offset=200". A URL without an offset parameter comes back
	 * without one.
	 */
	private String withOffset(String next, int offset) {
		String url[] = Util.split(next, "?");
		StringBuilder newUrl = new StringBuilder(url[0]).append("?");
		// Always assume second slot of the pieces will be the parameters. If not we have a malformed url anyway.
		String[] urlParams = Util.split(url[1], "&");
		for (String param : urlParams) {
			String[] nameValue = Util.split(param, "=");
			if (nameValue[0].equals("offset")) {
				newUrl.append("offset=").append(offset);
			} else {
				newUrl.append(param);
			}
			newUrl.append("&");
		}
		if (newUrl.charAt(newUrl.length() - 1) == '&') {
			return newUrl.substring(0, newUrl.length() - 1);
		}
		return newUrl.toString();
	}

	/**
	 * Comma-joins the queued entries, for example "2:55,2:56", and returns "" for an empty queue.
	 */
	private String joinIds(Vector<String> pendingFolderIds) {
		StringBuilder joined = new StringBuilder();

		for (String id : pendingFolderIds) {
			joined.append(id).append(",");
		}

		return joined.length() > 0 ? joined.substring(0, joined.length() - 1) : "";
	}

	/**
	 * Builds "/"-separated paths from ancestor names plus the item name, with a trailing "/" for
	 * folders. For example, ancestors "All Files" and "Docs" with name "a.txt" give "/All
	 * Files/Docs/a.txt". Records without the entries column or a name are left without a path.
	 */
	private void buildPath(HashMap<String, Integer> index, DataRecord item) throws ContextException {
		if (!index.containsKey("path_collection_entries_name")) {
			return;
		}

		int entriesNameIndex = index.get("path_collection_entries_name");

		if (entriesNameIndex != -1 && index.containsKey("name")) {
			boolean isFolder = Util.equalsIgnoreCase(item.get("type"), "folder");
			StringBuilder path = new StringBuilder("/");

			Object entries = item.getValues().get(entriesNameIndex);
			String name = item.get("name");

			if (entries instanceof Vector) {
				for (String entriesName : (Vector<String>) entries) {
					path.append(entriesName).append("/");
				}
				path.append(name);
			} else {
				path.append(entries.toString()).append("/").append(name);
			}

			if (isFolder) {
				path.append("/");
			}

			item.put("path", path.toString());
		}
	}
	
	/**
	 * Turns each column marked other:isdynamic into a template. The template is built from
	 * templateScope, templatekey and internalname, and targets the column's display name.
	 */
	private ArrayList<DynamicFieldTemplate> collectDynamicFields() throws ContextException {
		ArrayList<DynamicFieldTemplate> result = new ArrayList<DynamicFieldTemplate>();
		for (ColumnInfo column : columnSet.getAll()) {
			if (Util.parseBoolean(column.getProperty("other:isdynamic"), false)) {
				result.add(new DynamicFieldTemplate(column.getProperty("other:templateScope"), column.getProperty("other:templatekey"), column.getProperty("other:internalname"), column.getName()));
			}
		}
		return result;
	}

	@Override
	public String getLog() {
		return null;
	}

	/**
	 * Adds AsUserId and SearchRootId (defaulting to "0") when params is empty, or for folder-type
	 * tables when it holds fewer than two entries. All params are then set as context values.
	 */
	private void writeParams(Vector<String[]> params) throws ContextException {
		if (params.isEmpty() || hasFolders && params.size() < 2) {
			params.add(new String[] {"AsUserId", session.getUserId()});
			params.add(new String[] {"SearchRootId", Util.defaultIfEmpty(session.getSearchRootId(), "0")});
		}
		for (int i = 0; i < params.size(); i++) {
			String[] param = params.get(i);
			context.setValue(param[0], param[1]);
		}
	}

	static class DynamicFieldTemplate {
		public String scope;
		public String template;
		public String key;
		public String fieldName;

		public DynamicFieldTemplate(String scope, String template, String key, String fieldName) {
			this.scope = scope;
			this.template = template;
			this.key = key;
			this.fieldName = fieldName;
		}

		/**
		 * All three parts must match, ignoring case.
		 */
		public boolean matches(String scope, String template, String key) {
			return Util.equalsIgnoreCase(this.scope, scope) && Util.equalsIgnoreCase(this.template, template) && Util.equalsIgnoreCase(this.key, key);
		}
	}
}
