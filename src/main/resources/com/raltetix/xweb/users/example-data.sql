-- Example users, groups, modules, grants and polls (with who voted) of the embedded database, loaded when Hibernate makes the schema
INSERT INTO XWEB_USERS(ID, NAME, SURNAME, EMAIL) VALUES ('editor', 'Eddie', 'Editor', 'editor@example.org'), ('admin', 'Ada', 'Admin', 'admin@example.org');
INSERT INTO XWEB_USER_GROUPS(USER_ID, GROUP_NAME) VALUES ('editor', 'editors'), ('admin', 'editors'), ('admin', 'admins');
INSERT INTO XWEB_MODULES(ID, TITLE, ADMIN_URI, DESCRIPTION, TYPE_ID) VALUES ('news', 'News', '/news/admin.jsp', 'Write and publish news', 1), ('polls', 'Polls', '/polls/admin.jsp', 'Open and close polls', 1), ('stats', 'Statistics', '/stats/admin.jsp', 'Visits of the site', 2);
INSERT INTO XWEB_GROUP_MODULES(GROUP_NAME, MODULE_ID) VALUES ('editors', 'news'), ('admins', 'polls'), ('admins', 'stats');
INSERT INTO XWEB_GROUP_FUNCTIONS(GROUP_NAME, MODULE_ID, FUNCTION_NAME) VALUES ('editors', 'news', 'write'), ('admins', 'news', 'publish');
INSERT INTO XWEB_CONTENTS(ID, STATUS) VALUES (1, 'WF_APPROVED'), (2, 'WF_APPROVED'), (3, 'WF_DRAFT');
INSERT INTO XWEB_POLLS(ID) VALUES (1), (2), (3);
INSERT INTO XWEB_POLL_VOTES(POLL_ID, USER_ID) VALUES (1, 'editor'), (1, 'admin'), (2, 'admin');
